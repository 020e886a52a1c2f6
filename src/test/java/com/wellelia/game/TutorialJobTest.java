/*
 * Plays the tutorial pack through simulated taps and wins, checking the rules shown, the stored
 * progress and the hand-off into the first pack. The fields d and f are set by the test before
 * rule or playFromMenu can use them. Each level runs in the same order: wait for its rule and
 * close it, win the level, then tap Next.
 */
package com.wellelia.game;

import com.wellelia.game.objects.Board;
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
public class TutorialJobTest
{
	Device d;
	Finger f;

	/** Closes the rule shown over a new level, after checking it is the expected one. */
	void rule(String text) throws Exception
	{
		// Only the opening words of each rule are passed. The wait needs both the tutorial screen
		// and that text, so an earlier rule cannot satisfy it.
		f.until(() -> Global.tutorialScreen.isActive() && f.find("text \"" + text) != null);
		// The tap lands at the centre of the 480x800 view set by the configuration.
		f.tap(new float[] { 240, 400 });
		// Waiting for the rule to close keeps the next tap or win from landing on it.
		f.until(() -> !Global.tutorialScreen.isActive());
	}

	/** From the menu, Play after the pack's first levels were beaten up to lastLevelBeaten. */
	void playFromMenu(int lastLevelBeaten) throws Exception
	{
		PixelHelper.setPrefInt("lastLevelBeaten", lastLevelBeaten);
		f.tap("text \"Play\"");
		// Play opens the level after the last one beaten, so 3 leads to index 4 and 11 leads to
		// index 12.
		assertEquals(lastLevelBeaten + 1, Global.levelIndex);
	}

	@Test
	public void tutorialShowsThePathAndLeadsIntoThePacks() throws Exception
	{
		d = new Device().start();
		f = new Finger(d);
		try
		{
			f.tap("text \"Play\"");
			rule("A game inspired");
			Board b = Global.gameScreen.board;
			assertTrue(b.tutorialPath.isEqual(Global.level.path));
			f.until(() -> f.find("hand") != null);
			// The path starts at (0,2): a tile off it is refused.
			f.tap(f.at(1, 1));
			// Zero means the path stayed empty and tile (1,1) took no press.
			assertEquals(0, b.path.size() + b.grid[1][1].numDown);
			f.win();
			assertEquals(2, ((Database) ObjectRegistry.gameDatabase).isLevelComplete("Tutorial", 0));
			// The default 9 matches none of the expected values, so an unset preference fails the
			// check instead of passing.
			assertEquals(0, PixelHelper.getPrefInt("lastLevelBeaten", 9));

			f.tap("text \"Next\"");
			rule("Start at any dot");
			f.win();
			assertEquals(1, PixelHelper.getPrefInt("lastLevelBeaten", 9));
			f.tap("text \"Next\"");
			rule("Swipe horizontally");
			f.win();
			// After the pack's last level the stored value drops to -1, so the first pack opens at
			// index 0, as the next lines check.
			assertEquals(-1, PixelHelper.getPrefInt("lastLevelBeaten", 9));

			// After the tutorial pack, the first pack starts with a last rule.
			f.tap("text \"Next\"");
			rule("Try it yourself!");
			assertEquals(0, Global.levelPackIndex);
			assertEquals(0, Global.levelIndex);
			d.back();
			f.until(() -> Global.menuScreen.isActive());

			// Levels 4 and 12 of the first pack teach again until they are passed.
			playFromMenu(3);
			rule("Swiping over an already");
			assertTrue(Global.gameScreen.board.tutorialPath.isEqual(Global.level.path));
			f.win();
			assertTrue(PixelHelper.getPrefBoolean("tutorial1Passed", false));
			assertFalse(PixelHelper.getPrefBoolean("tutorial2Passed", false));
			assertEquals(4, PixelHelper.getPrefInt("lastLevelBeaten", 9));
			d.back();
			f.until(() -> Global.menuScreen.isActive());

			playFromMenu(11);
			rule("You can keep changing");
			f.win();
			assertTrue(PixelHelper.getPrefBoolean("tutorial2Passed", false));
			assertEquals(12, PixelHelper.getPrefInt("lastLevelBeaten", 9));
			f.tap("text \"Next\"");
			rule("Your training is now");
		}
		finally
		{
			// Stopping in finally shuts the device down even when an assertion fails.
			d.stop();
		}
	}
}
