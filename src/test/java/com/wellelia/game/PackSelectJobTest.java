/*
 * Walks from the menu to the pack list with two Glow Pack levels scored. It checks the cleared
 * count and which packs are listed, that a premium pack opens only after the store reports it
 * paid, and that a free pack opens its level list. BillingStore.setPaid changes what the store
 * answers, so the unpaid tap must come before it.
 */
package com.wellelia.game;

import com.wellelia.game.objects.LevelPack;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.run.Device;
import standin.store.BillingStore;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class PackSelectJobTest
{
	@Test
	public void packsShowClearedCountsPremiumStaysUnpaidAndAPackOpensItsLevels() throws Exception
	{
		Device d = new Device().start();
		d.idle(5000);
		Finger f = new Finger(d);
		try
		{
			Database db = (Database) ObjectRegistry.gameDatabase;
			f.pastTutorial();
			db.saveScore("Glow Pack", 0, 2);
			db.saveScore("Glow Pack", 1, 1);
			PixelHelper.setPrefBoolean("tutorial2Passed", true);
			f.tap("text \"Play\"");
			f.until(() -> Global.packScreen.isActive() && f.find("text \"Glow Pack\"") != null);
			// Two scored levels out of the pack's 64 give the label 2/64.
			assertNotNull(f.find("text \"2/64\""));
			assertNotNull(f.find("text \"Neon Dots\""));
			// The first premium pack is the share pack and is not listed.
			assertNull(f.find("text \"Share Pack\""));

			// The store stand-in answers unpaid: the pack stays locked and the list stays.
			LevelPack pro = Global.getPackBySku("neonhack.pack1");
			f.tap("text \"Neon Pro\"");
			d.idle(300);
			// The pack object was fetched by its product id before the tap, so the same instance
			// can be checked for its paid flag now and after the purchase.
			assertFalse(pro.isPaid);
			assertTrue(Global.packScreen.isActive());
			assertFalse(Global.levelScreen.isActive());
			// Once the store completes the purchase, the pack is listed with its progress.
			BillingStore.setPaid("neonhack.pack1");
			f.tap("text \"Neon Pro\"");
			f.until(() -> f.find("text \"0/9\"") != null);
			// The paid state is held both on the pack and in a preference whose key is the pack
			// name followed by isPaid.
			assertTrue(pro.isPaid && PixelHelper.getPrefBoolean("Neon ProisPaid"));

			f.tap("text \"Glow Pack\"");
			f.until(() -> Global.levelScreen.isActive() && !Global.packScreen.isActive());
			assertEquals("Glow Pack", Global.levelPack.packName);
			// Glow Pack is the first entry of the pack list, index 0.
			assertEquals(0, Global.levelPackIndex);
		}
		finally
		{
			d.stop();
		}
	}
}
