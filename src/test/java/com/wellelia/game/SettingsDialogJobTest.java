/*
 * Opens the settings dialog from the menu and walks through its switches: sound and music off and
 * on, and the ads switch before and after the store reports the no-ads product paid. It then tries
 * the dismiss button, the Google Play screen with back, and a tap that closes the dialog. Each
 * switch is checked both in PixelEngineSettings and in its saved preference.
 */
package com.wellelia.game;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.run.Device;
import standin.store.BillingStore;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class SettingsDialogJobTest
{
	Device d;

	/** Taps the first visible element drawn on screen as what, once it is drawn. */
	void tap(String what) throws Exception
	{
		// The added " at " makes the name match only that element, so sound_on does not also match
		// a longer name that begins with it.
		new Finger(d).tap(what + " at ");
		d.idle(200);
	}

	@Test
	public void settingsDialogTogglesBuysAndCloses() throws Exception
	{
		d = new Device().start();
		try
		{
			d.idle(5000);
			tap("text \"Settings\"");
			assertTrue(Global.dialogScreen.isActive());

			tap("sound_on");
			tap("music_on");
			assertFalse(PixelEngineSettings.isSoundOn || PixelEngineSettings.isMusicOn);
			// The preference defaults are the opposite of the expected values, so an unsaved key
			// fails.
			assertFalse(PixelHelper.getPrefBoolean("isSoundOn", true) || PixelHelper.getPrefBoolean("isMusicOn", true));
			// A switched button is drawn under its other name, so sound is turned back on by
			// tapping sound_off.
			tap("sound_off");
			assertTrue(PixelEngineSettings.isSoundOn && PixelHelper.getPrefBoolean("isSoundOn", false));

			// The store answers unpaid: ads stay on.
			tap("ads_on");
			assertTrue(PixelEngineSettings.isAdOn && PixelHelper.getPrefBoolean("isAdOn", true));
			BillingStore.setPaid(Global.SKU_NO_ADS);
			tap("ads_on");
			assertFalse(PixelEngineSettings.isAdOn || PixelHelper.getPrefBoolean("isAdOn", true));

			tap("text \"Dismiss\"");
			assertFalse(Global.dialogScreen.isActive());

			// Reopened, it shows the ads off; the ads button now only thanks.
			tap("text \"Settings\"");
			tap("ads_off");
			assertEquals("Ads disabled. Thanks for your support.", ShadowToast.getTextOfLatestToast());

			tap("text \"Google Play\"");
			assertTrue(Global.googlePlayScreen.isActive());
			d.back();
			d.idle(300);
			assertFalse(Global.googlePlayScreen.isActive());
			assertTrue(Global.dialogScreen.isActive());

			// A tap at 240,20, near the top edge of the screen, closes the dialog.
			d.tap(240, 20);
			d.idle(300);
			assertFalse(Global.dialogScreen.isActive());
		}
		finally
		{
			d.stop();
		}
	}
}
