/*
 * Loads every shipped level pack through the game's own start-up loader under Robolectric and
 * checks each level's solution path against the grid and the visit limit the game sets for that
 * level. The tutorial, free and premium packs are gathered into one list. Each level is checked by
 * isValid with the limit maxVisits gives. The pack names and their level counts are joined into
 * one string, so a pack added, removed, renamed or resized fails a single comparison.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellelia.game.objects.Level;
import com.wellelia.game.objects.LevelPack;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The shipped level files, read as the game reads them at start.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest
{
	@Test
	public void shippedPacksLoadWithValidPaths()
	{
		Application app = RuntimeEnvironment.getApplication();
		ObjectRegistry.context = app;
		ObjectRegistry.resources = app.getResources();
		Global.loadLevels();

		List<LevelPack> all = new ArrayList<LevelPack>();
		all.add(Global.tutorialPack);
		all.addAll(Global.levelPacksFree);
		all.addAll(Global.levelPacksPremium);
		StringBuilder names = new StringBuilder();
		int total = 0;
		for (LevelPack lp : all)
		{
			// Each pack adds its name and level count in list order, so the expected string fixes
			// the order as well as the counts: tutorial first, then the free packs, then the
			// premium ones.
			names.append(lp.packName).append(' ').append(lp.levels.size()).append(", ");
			total += lp.levels.size();
			for (int i = 0; i < lp.levels.size(); i++)
				assertTrue(lp.packName + " level " + i, isValid(lp.levels.get(i), maxVisits(lp, i)));
		}
		assertEquals("Tutorial 5, Glow Pack 64, Neon Dots 64, Mind Teaser 64, Current Flow 64, "
				+ "Share Pack 9, Neon Pro 9, Neon Master 9, ", names.toString());
		assertEquals(288, total);
	}

	/**
	 * The visit limit GameScreen.setupLevel sets (Tile.MAXNUMDOWN): the first playable pack
	 * allows 1 visit a dot in levels 0-3, 2 in levels 4-11, 4 after; every other pack 4.
	 */
	private static int maxVisits(LevelPack lp, int index)
	{
		if (Global.levelPacks.indexOf(lp) != 0)
			return 4;
		// For example index 3 gives 1, index 4 gives 2 and index 12 gives 4. The pack's position
		// comes from levelPacks.indexOf, not from the list built above, because that list starts
		// with the tutorial pack.
		return index < 4 ? 1 : index < 12 ? 2 : 4;
	}

	/**
	 * Every node lies on the grid (X counts rows, dim.X of them), each step goes to an orthogonal
	 * neighbour, and no dot is visited more than max times.
	 */
	private static boolean isValid(Level l, int max)
	{
		int[][] visits = new int[(int) l.dim.X][(int) l.dim.Y];
		Vector3 last = null;
		for (Vector3 n : l.path.nodes)
		{
			// The bounds are tested first, so the array is never indexed out of range. The
			// pre-increment counts the visit before comparing, so with max 2 a third visit to the
			// same dot fails.
			if (n.X < 0 || n.Y < 0 || n.X >= l.dim.X || n.Y >= l.dim.Y || ++visits[(int) n.X][(int) n.Y] > max)
				return false;
			// A Manhattan distance of exactly 1 allows one row or one column step; a diagonal
			// gives 2 and a repeated node gives 0, and both are rejected.
			if (last != null && Math.abs(n.X - last.X) + Math.abs(n.Y - last.Y) != 1)
				return false;
			last = n;
		}
		// An empty path leaves last null, so it counts as invalid.
		return last != null;
	}
}
