/*
 * In one run, turns sound off, spends a hint and wins the first tutorial level, then closes the
 * activity. It then reads the saved state back from a fresh Database and the preferences. The hint
 * count is read before the hint is spent, so the later check compares against it rather than
 * against a fixed number.
 */
package com.wellelia.game;

import android.content.Context;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.run.Device;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ProgressPersistsJobTest
{
	/**
	 * Sound switched off, a hint spent and the first level won; the app is closed. The screens
	 * live in static tables, so a second start in this process cannot run: the saved state is read
	 * back as a new start reads it, from a new Database and the preferences.
	 */
	@Test
	public void scoresHintsAndSettingsSurviveARestart() throws Exception
	{
		Device d = new Device().start();
		Finger f = new Finger(d);
		int hints;
		try
		{
			f.tap("text \"Settings\"");
			f.tap("sound_on");
			f.tap("text \"Dismiss\"");
			Database db = (Database) ObjectRegistry.gameDatabase;
			hints = db.getHint();
			assertTrue(db.useHint());

			f.tap("text \"Play\"");
			f.until(() -> Global.tutorialScreen.isActive());
			f.tap(new float[] { 240, 400 });
			f.win();
			// The activity is paused, stopped and destroyed through the controller before the
			// device stops, so anything saved on those steps is written before the read-back.
			d.controller.pause().stop().destroy();
		}
		finally
		{
			d.stop();
		}

		Context app = RuntimeEnvironment.getApplication();
		ObjectRegistry.context = app;
		Database db = new Database(app, 1);
		assertEquals(2, db.isLevelComplete("Tutorial", 0));
		assertEquals(1, db.getNumberOfLevelsCleared("Tutorial"));
		assertEquals(hints - 1, db.getHint());
		// Each default is the opposite of the expected value, so a key that was never written
		// fails its check.
		assertFalse(PixelHelper.getPrefBoolean("isSoundOn", true));
		assertTrue(PixelHelper.getPrefBoolean("isMusicOn", true));
		assertEquals(0, PixelHelper.getPrefInt("lastLevelBeaten", -9));
	}
}
