/*
 * Drives the running game from the menu into the Glow Pack level list with two levels already
 * scored. It then checks how each level's dot is drawn for its status, that a locked level ignores
 * taps, that horizontal swipes page through the list, and that tapping an open level starts it.
 * The scores and preferences must be written before Play is tapped so that the screens read them.
 */
package com.wellelia.game;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.run.Device;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class LevelSelectJobTest
{
	@Test
	public void levelsShowStatusUnlockPageBySwipeAndOpenTheGame() throws Exception
	{
		Device d = new Device().start();
		d.idle(5000);
		Finger f = new Finger(d);
		try
		{
			Database db = (Database) ObjectRegistry.gameDatabase;
			f.pastTutorial();
			// A score of 2 is drawn as a perfect level and 1 as a cleared one; the tutorial flags
			// send Play straight to the pack list.
			db.saveScore("Glow Pack", 0, 2);
			db.saveScore("Glow Pack", 1, 1);
			PixelHelper.setPrefBoolean("tutorial1Passed", true);
			PixelHelper.setPrefBoolean("tutorial2Passed", true);
			f.tap("text \"Play\"");
			f.tap("text \"Glow Pack\"");
			f.until(() -> Global.levelScreen.isActive() && f.find("text \"16\"") != null);

			// Perfect shows the halo, cleared the lit dot, four more are unlocked, the rest locked.
			assertNotNull(f.find("halo", dotOf(f, "1")));
			assertNull(f.find("halo", dotOf(f, "2")));
			assertNotNull(f.find("dotlit", dotOf(f, "2")));
			assertNotNull(f.find("dot", dotOf(f, "6")));
			assertNull(f.find("dot", dotOf(f, "7")));
			// Index 5 is the level numbered 6: an unlocked level reads 0 and a locked one reads
			// -1.
			assertEquals(0, db.isLevelComplete("Glow Pack", 5));
			assertEquals(-1, db.isLevelComplete("Glow Pack", 6));
			// Level 7 is locked, so the tap leaves the level list in front.
			f.tap("text \"7\"");
			assertTrue(Global.levelScreen.isActive());

			// A swipe turns to the next page and back, the page dots following.
			assertNotNull(f.find("dot at 131,610 alpha 1.00"));
			// A drag from x 400 to x 80 turns the page forward. The first page ends at 16, so the
			// second starts at 17 and level 1 is no longer drawn, and the active page dot moves
			// from x 131 to x 202.
			d.drag(400, 400, 80, 400);
			f.until(() -> f.find("text \"17\"") != null && f.find("text \"1\"") == null);
			assertNotNull(f.find("dot at 202,610 alpha 1.00"));
			d.drag(80, 400, 400, 400);
			f.until(() -> f.find("text \"1\"") != null && f.find("text \"17\"") == null);
			assertNotNull(f.find("dot at 131,610 alpha 1.00"));

			f.tap("text \"3\"");
			f.until(() -> Global.gameScreen.isActive() && !Global.levelScreen.isActive());
			// Level 3 has index 2, and the game screen records the level list as the screen to
			// return to.
			assertEquals(2, Global.levelIndex);
			assertSame(Global.levelPack.levels.get(2), Global.level);
			assertSame(Global.levelScreen, Global.gameScreen.lastScreen);
		}
		finally
		{
			d.stop();
		}
	}

	/**
	 * Where level n's dot is drawn: its number sits a little below the dot's centre.
	 */
	private static float[] dotOf(Finger f, String n)
	{
		float[] t = f.find("text \"" + n + "\"");
		// Searches upward from the number's position one pixel at a time for up to 40 pixels, and
		// returns null when no hole is found in that range.
		for (int dy = 0; dy < 40; dy++)
		{
			float[] hole = f.find("hole", new float[] { t[0], t[1] - dy });
			if (hole != null)
				return hole;
		}
		return null;
	}
}
