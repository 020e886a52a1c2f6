/*
 * Exposes one SKU's price as a string, reached through Inventory lookups.
 */
package com.wellelia.pixelengine.InAppPurchase;

/**
 * The store's listing of one SKU.
 */
public interface SkuDetails
{
	String getPrice();
}
