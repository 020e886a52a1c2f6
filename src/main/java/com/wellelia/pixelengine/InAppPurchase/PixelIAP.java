/*
 * Runs a purchase through BillingStore on the calling thread and calls the subclass hook only when
 * the store returns true.
 */
package com.wellelia.pixelengine.InAppPurchase;

import standin.store.BillingStore;

/**
 * In-app purchases through the store. The game's subclass says what a completed purchase gives.
 */
public abstract class PixelIAP
{
	/**
	 * The store answers no price query, so there is no inventory and the callers show their
	 * fixed prices.
	 */
	public static Inventory getInventory()
	{
		return null;
	}

	public void buySKU(String sku)
	{
		// A false result calls nothing, so no item is granted and no error is shown.
		if (BillingStore.purchase(sku))
		{
			onPurchased(sku);
		}
	}

	/**
	 * Runs once for each purchase the store completes.
	 */
	protected abstract void onPurchased(String sku);
}
