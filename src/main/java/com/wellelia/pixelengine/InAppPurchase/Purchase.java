package com.wellelia.pixelengine.InAppPurchase;

/**
 * A completed purchase, as analytics receives it.
 */
public interface Purchase
{
}
