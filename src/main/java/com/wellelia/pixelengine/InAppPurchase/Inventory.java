/*
 * A single-method lookup from a SKU string to its SkuDetails listing.
 */
package com.wellelia.pixelengine.InAppPurchase;

/**
 * What the store knows of the game's SKUs. getSkuDetails gives null for a SKU it has no details of.
 */
public interface Inventory
{
	SkuDetails getSkuDetails(String sku);
}
