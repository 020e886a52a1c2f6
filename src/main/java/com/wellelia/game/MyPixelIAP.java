/*
 * Applies a completed store purchase by its sku. The two hint skus add 5 or 20 hints to the game
 * database, the no-ads sku turns ads off, and any other sku is looked up as a level pack; a sku
 * that matches no pack changes nothing.
 */
package com.wellelia.game;

import com.wellelia.game.objects.LevelPack;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;

/**
 * What a completed purchase gives: hints, no ads (kept in pref "isAdOn"), or a premium pack.
 */
public class MyPixelIAP extends PixelIAP
{
	@Override
	protected void onPurchased(String sku)
	{
		// sku must not be null, since equals is called on it.
		if (sku.equals(Global.SKU_HINTS5))
		{
			((Database)ObjectRegistry.gameDatabase).addHints(5);
		}
		else if (sku.equals(Global.SKU_HINTS20))
		{
			((Database)ObjectRegistry.gameDatabase).addHints(20);
		}
		else if (sku.equals(Global.SKU_NO_ADS))
		{
			// Set both in memory for this run and in the pref that MainActivity reads at the next
			// launch.
			PixelEngineSettings.isAdOn = false;
			PixelHelper.setPrefBoolean("isAdOn", false);
		}
		else
		{
			LevelPack pack = Global.getPackBySku(sku);
			if (pack != null)
			{
				pack.buyLevel();
				Global.sortLevelPacks();
			}
		}
	}
}
