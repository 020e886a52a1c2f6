/*
 * An end-to-end test under Robolectric. After start, a banner must be the first ad shown. A player
 * with three tutorial levels and 28 pack levels cleared then opens Glow Pack level 1 and advances
 * once to get the rating dialog. The test presses Rate and checks the store intent and the stored
 * ratingMark, then advances four more times and expects exactly one interstitial. The field d is
 * set at test start and shared with the tap and next helpers, so they only work after start().
 */
package com.wellelia.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.ads.AdNetwork;
import standin.run.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class AdsAndRatingJobTest
{
	Device d;

	/** Taps the first visible element drawn on screen as what, once it is drawn. */
	void tap(String what) throws Exception
	{
		// The appended " at " makes Finger.find's prefix match cover the whole name, so text "1"
		// does not also match an element drawn as text "12".
		new Finger(d).tap(what + " at ");
		d.idle(200);
	}

	/** Plays the next level and waits until it has come in. */
	void next() throws Exception
	{
		tap("next_icon");
		// Polls up to 30 × 100 ms for the level change animation to end, then lets 100 ms more
		// pass.
		for (int t = 0; t < 30 && Global.gameScreen.inAnimation; t++)
			d.idle(100);
		d.idle(100);
	}

	@Test
	public void bannerWithMenuThenRatingThenInterstitial() throws Exception
	{
		d = new Device().start();
		try
		{
			d.idle(5000);
			assertEquals("banner", AdNetwork.shown.get(0));

			// A player past the tutorial with 28 levels cleared.
			Database db = (Database) ObjectRegistry.gameDatabase;
			for (int i = 0; i < 3; i++)
				db.saveScore("Tutorial", i, 1);
			for (int i = 0; i < 28; i++)
				db.saveScore(i < 15 ? "Glow Pack" : "Neon Dots", i, 1);
			PixelHelper.setPrefBoolean("tutorial1Passed", true);
			PixelHelper.setPrefBoolean("tutorial2Passed", true);
			PixelHelper.setPrefInt("lastLevelBeaten", 12);

			tap("text \"Play\"");
			tap("text \"Glow Pack\"");
			tap("text \"1\"");
			assertTrue(Global.gameScreen.isActive());

			// The first level played after 24 more cleared levels asks for a rating.
			next();
			AlertDialog rate = null;
			for (int t = 0; t < 30 && rate == null; t++, d.idle(100))
				for (Dialog shown : ShadowDialog.getShownDialogs())
					if ("Enjoying the game? Please rate it.".equals(shadowOf((AlertDialog) shown).getMessage()))
						rate = (AlertDialog) shown;
			assertNotNull(rate);
			while (shadowOf(d.activity).getNextStartedActivity() != null);
			rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			d.idle(100);
			Intent market = shadowOf(d.activity).getNextStartedActivity();
			assertEquals("market://details?id=com.wellelia.neonhack", market.getDataString());
			assertEquals(31, PixelHelper.getPrefInt("ratingMark", 0));

			// With 28 to 49 levels cleared, every fifth level brings an interstitial.
			for (int i = 0; i < 4; i++)
			{
				assertFalse(AdNetwork.shown.contains("interstitial"));
				next();
			}
			assertEquals(1, Collections.frequency(AdNetwork.shown, "interstitial"));
		}
		finally
		{
			d.stop();
		}
	}
}
