/*
 * Wins first-pack levels from the menu and checks the win screen. It covers the screen's message
 * and level number, the tap that toggles to the solved board, Next into the following level, and
 * going back to the menu.
 */
package com.wellelia.game;

import com.wellelia.pixelengine.PixelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.run.Device;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class WinScreenJobTest
{
	@Test
	public void winScreenTogglesPlaysNextAndGoesBack() throws Exception
	{
		Device d = new Device().start();
		Finger f = new Finger(d);
		try
		{
			// Past the tutorial, Play opens the first pack's first level from the menu.
			f.pastTutorial();
			// With -1 stored, Play opens level index 0, whose win screen shows the number 1.
			PixelHelper.setPrefInt("lastLevelBeaten", -1);
			f.tap("text \"Play\"");
			f.win();
			f.until(() -> f.find("text \"Perfect!\"") != null);
			assertNotNull(f.find("text \"1\""));

			// A tap shows the solved board instead of the message, and back.
			f.tap(new float[] { 60, 300 });
			f.until(() -> f.find("text \"Share Solution\"") != null);
			assertNull(f.find("text \"Perfect!\""));
			assertNotNull(f.find("line_dot"));
			f.tap(new float[] { 60, 300 });
			f.until(() -> f.find("text \"View\"") != null && f.find("text \"Perfect!\"") != null);

			f.tap("text \"Next\"");
			// Waiting for the board animation to end keeps the stroke from starting in the middle
			// of the transition.
			f.until(() -> !Global.winScreen.isActive() && Global.levelIndex == 1 && !Global.gameScreen.inAnimation);
			assertNotNull(f.find("menu_icon"));
			// A step taken back makes the next win a plain one.
			f.stroke(Global.level.path, 0, 2, 1);
			f.undo();
			f.win();
			f.until(() -> f.find("text \"Good Job!\"") != null);

			d.back();
			f.until(() -> Global.menuScreen.isActive());
			// Going back must leave both the game screen and the win screen inactive, not just
			// show the menu.
			assertFalse(Global.winScreen.isActive() || Global.gameScreen.isActive());
		}
		finally
		{
			d.stop();
		}
	}
}
