/*
 * Opens the hint shop from a level with no hints left. It checks that both paid offers leave the
 * count at 0 while the store answers unpaid, and that the share offer sends a promotional picture
 * and grants 5 hints once the share bar closes. It then checks that the offer is gone the next
 * time hints run out.
 */
package com.wellelia.game;

import android.content.Intent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.run.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ShopDialogJobTest
{
	Device d;

	/** Taps the first visible element drawn on screen as what, once it is drawn. */
	void tap(String what) throws Exception
	{
		new Finger(d).tap(what + " at ");
		d.idle(200);
	}

	@Test
	public void shopStaysUnpaidAndShareGivesFiveHintsOnce() throws Exception
	{
		d = new Device().start();
		try
		{
			d.idle(5000);
			// A player past the tutorial who has spent every hint.
			Database db = (Database) ObjectRegistry.gameDatabase;
			// Three tutorial scores and the tutorial2Passed flag put the player past the tutorial.
			// The empty loop after them spends every hint, because useHint returns false once none
			// are left.
			for (int i = 0; i < 3; i++)
				db.saveScore("Tutorial", i, 1);
			PixelHelper.setPrefBoolean("tutorial2Passed", true);
			while (db.useHint());
			tap("text \"Play\"");
			tap("text \"Glow Pack\"");
			tap("text \"1\"");
			tap("hint_icon");
			assertTrue(Global.dialogScreen.isActive());

			tap("text \"Buy 5 hints ($0.99)\"");
			tap("text \"Buy 20 hints ($2.99)\"");
			assertEquals(0, db.getHint());
			assertTrue(Global.dialogScreen.isActive());

			tap("text \"Share for 5 Hints (Free)\"");
			tap("text \"More\"");
			Intent chooser = shadowOf(d.activity).getNextStartedActivity();
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("android.resource://com.wellelia.neonhack/drawable/sharepromo", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
			// The hints are not granted when the chooser opens; closing the share bar with a tap
			// near the top grants them.
			assertEquals(0, db.getHint());
			d.tap(240, 100);
			d.idle(800);
			assertEquals(5, db.getHint());
			assertFalse(Global.dialogScreen.isActive());
			// The counter at the bottom of the game screen shows the new count of 5.
			assertTrue(d.elements().toString().contains("text \"5\" at 353,778"));

			// Out of hints again: the shop no longer offers the share.
			while (db.useHint());
			tap("hint_icon");
			assertTrue(Global.dialogScreen.isActive());
			// An element drawn fully transparent counts as hidden, so only a visible share offer
			// fails the check.
			for (String e : d.elements())
				assertFalse(e, e.startsWith("text \"Share for 5 Hints (Free)\"") && !e.endsWith("alpha 0.00"));
		}
		finally
		{
			d.stop();
		}
	}
}
