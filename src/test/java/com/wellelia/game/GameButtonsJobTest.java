/*
 * An end-to-end test of the game screen's buttons. A player past the tutorial with 5 levels beaten
 * opens Glow Pack level 3 and finds Next does nothing. The player draws part of the path and
 * resets it, spends a hint, then uses up the hints to reach the "Get more hints?" dialog. The
 * player opens Settings and backs out, returns to the menu, and with 12 levels beaten uses Next to
 * reach the following level.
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
public class GameButtonsJobTest
{
	@Test
	public void restartHintShopNextSettingsAndBack() throws Exception
	{
		Device d = new Device().start();
		d.idle(5000);
		Finger f = new Finger(d);
		try
		{
			Database db = (Database) ObjectRegistry.gameDatabase;
			f.pastTutorial();
			PixelHelper.setPrefBoolean("tutorial1Passed", true);
			PixelHelper.setPrefBoolean("tutorial2Passed", true);
			PixelHelper.setPrefInt("lastLevelBeaten", 5);
			f.tap("text \"Play\"");
			f.tap("text \"Glow Pack\"");
			f.tap("text \"3\"");
			f.until(() -> Global.gameScreen.isActive() && f.find("next_icon") != null);

			// Next stays off below 12 levels beaten.
			f.tap("next_icon");
			d.idle(500);
			// Levels are indexed from zero, so the tile labelled 3 is index 2.
			assertEquals(2, Global.levelIndex);

			// Draws nodes 0 to 2, expecting a one-node path after the press.
			f.stroke(Global.level.path, 0, 3, 1);
			f.tap("reset_icon");
			f.until(() -> Global.gameScreen.board.path.size() == 0);

			// A hint spends one and shows the first five steps of the six.
			int hints = db.getHint();
			f.tap("hint_icon");
			f.until(() -> f.find("hand") != null);
			assertEquals(hints - 1, db.getHint());
			assertEquals(5, Global.gameScreen.board.tutorialPath.size());
			assertFalse(Global.winScreen.isActive());
			while (db.useHint());
			f.tap("hint_icon");
			f.until(() -> Global.dialogScreen.isActive() && f.find("text \"Get more hints?\"") != null);
			assertEquals(0, db.getHint());
			d.back();
			f.until(() -> !Global.dialogScreen.isActive());

			f.tap("settings_icon");
			f.until(() -> Global.dialogScreen.isActive() && f.find("text \"Settings\"") != null);
			d.back();
			f.until(() -> !Global.dialogScreen.isActive());

			f.tap("menu_icon");
			f.until(() -> Global.levelScreen.isActive() && !Global.gameScreen.isActive());

			// With 12 beaten and the next level open, Next plays it.
			PixelHelper.setPrefInt("lastLevelBeaten", 12);
			f.tap("text \"3\"");
			f.until(() -> Global.gameScreen.isActive() && f.find("next_icon") != null);
			f.tap("next_icon");
			f.until(() -> Global.levelIndex == 3 && !Global.gameScreen.inAnimation);
			// The same instance, not just an equal one, taken from the pack's level list.
			assertSame(Global.levelPack.levels.get(3), Global.level);
		}
		finally
		{
			d.stop();
		}
	}
}
