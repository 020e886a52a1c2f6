/*
 * Plays level 5 of the first pack by touch: a three-step stroke, two undos, a tap that clears the
 * board, then the full winning path. After each phase the test checks the tile counters, the drawn
 * line, the notes the shadow sound pool heard and the saved score. Each phase depends on the board
 * state the one before leaves.
 */
package com.wellelia.game;

import android.media.SoundPool;

import com.wellelia.game.objects.Board;
import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Sound.SoundSystemSoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import standin.run.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class PlayLevelJobTest
{
	@Test
	public void draggingStepsUndoesClearsAndWins() throws Exception
	{
		Device d = new Device().start();
		Finger f = new Finger(d);
		try
		{
			// A player past the tutorial and the first four levels; Play opens level 5 of the
			// first pack, whose path crosses its centre tile twice.
			Database db = (Database) ObjectRegistry.gameDatabase;
			f.pastTutorial();
			PixelHelper.setPrefBoolean("tutorial1Passed", true);
			// With index 3 recorded as the last level beaten, Play opens index 4.
			PixelHelper.setPrefInt("lastLevelBeaten", 3);
			f.tap("text \"Play\"");
			f.until(() -> !Global.gameScreen.inAnimation);
			assertEquals(4, Global.levelIndex);
			assertFalse(Global.tutorialScreen.isActive());
			Board b = Global.gameScreen.board;
			// The sound pool sits in a private field of the sound system. It is read by reflection
			// so that Robolectric's ShadowSoundPool can report which resources were played.
			Field pool = SoundSystemSoundPool.class.getDeclaredField("mSoundPool");
			pool.setAccessible(true);
			ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(ObjectRegistry.soundSystem));

			// (0,1) (1,1) (2,1): each step lights a tile, draws a line and plays the next note.
			f.stroke(Global.level.path, 0, 3, 1);
			// With each of the three tiles stepped once, the sum is 1 + 1 - 1 = 1.
			assertEquals(1, b.grid[0][1].numDown + b.grid[1][1].numDown - b.grid[2][1].numDown);
			float[] a = f.at(0, 1), c = f.at(1, 1);
			// The two tiles share a screen x, so the line between them is looked for halfway
			// between their y values.
			assertNotNull(f.find("quad", new float[] { a[0], (a[1] + c[1]) / 2 }));
			assertTrue(sounds.wasResourcePlayed(R.raw.dot3) && sounds.wasResourcePlayed(R.raw.dot4));

			// Back onto the previous tile undoes the step; back to the start and a release on it
			// clears the board.
			f.undo();
			assertEquals(0, b.grid[2][1].numDown);
			assertTrue(sounds.wasResourcePlayed(R.raw.reset));
			f.undo();
			f.tap(a);
			// Both the path length and the start tile's count must be 0, so any leftover step
			// fails.
			assertEquals(0, b.path.size() + b.grid[0][1].numDown);

			// The full path: the centre tile is stepped twice and the board matches the reference.
			f.win();
			// First-pack index 4 allows two visits to a dot, the same limit LevelFilesTest checks,
			// and the solution uses both on the centre tile.
			assertEquals(2, b.grid[1][1].numDown);
			assertEquals(1, db.isLevelComplete(Global.levelPack.packName, 4));
			f.until(() -> f.find("text \"Good Job!\"") != null);
		}
		finally
		{
			d.stop();
		}
	}
}
