/*
 * Buys the five-hint SKU through MyPixelIAP against BillingStore, checking that the hint count in
 * a Database changes only once the store reports the SKU paid.
 */
package com.wellelia.pixelengine.InAppPurchase;

import com.wellelia.game.Database;
import com.wellelia.game.Global;
import com.wellelia.game.MyPixelIAP;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.store.BillingStore;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PixelIAPTest
{
	/**
	 * The store answers unpaid, so buying hints gives none; a purchase the store completes gives
	 * them once.
	 */
	@Test
	public void unpaidPurchaseGivesNothing()
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		Database db = new Database(ObjectRegistry.context, 1);
		ObjectRegistry.gameDatabase = db;
		ObjectRegistry.pixelIAP = new MyPixelIAP();
		// The count is read first, so the checks compare against it rather than against a fixed
		// starting number.
		int hints = db.getHint();

		ObjectRegistry.pixelIAP.buySKU(Global.SKU_HINTS5);
		assertEquals(hints, db.getHint());

		// setPaid marks the SKU paid, so this purchase adds 5.
		BillingStore.setPaid(Global.SKU_HINTS5);
		ObjectRegistry.pixelIAP.buySKU(Global.SKU_HINTS5);
		assertEquals(hints + 5, db.getHint());
	}
}
