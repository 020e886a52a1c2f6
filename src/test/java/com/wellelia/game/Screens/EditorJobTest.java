/*
 * Runs the level editor end to end. It draws levels by touch on a 3x3 board, adds, browses, sorts
 * and deletes levels, creates a new pack, and writes the packs to files that are parsed back. The
 * helper tap finds an element by its drawn description and taps its position; at maps a tile of a
 * board to a screen pixel; draw uses both to pick the board size and stroke a path. The steps run
 * in the order a user would take them, and later checks depend on the level counts earlier steps
 * leave.
 */
package com.wellelia.game.Screens;

import android.view.MotionEvent;

import com.wellelia.game.Global;
import com.wellelia.game.editor.JSONHelper;
import com.wellelia.game.objects.LevelPack;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Utility.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import standin.run.Device;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class EditorJobTest
{
	Device d;
	EditorScreen editor;

	/** Taps the visible element drawn as what, once the last frame shows it; returns where. */
	float[] tap(String what) throws Exception
	{
		// Polls the latest frame's elements up to 100 times, 50 ms apart (about 5 seconds), and
		// skips elements drawn fully transparent.
		for (int i = 0; i < 100; i++, d.idle(50))
			for (String e : d.elements())
				if (e.startsWith(what) && !e.endsWith("alpha 0.00"))
				{
					// For an element such as text "Add Level" at 120,700 alpha 1.00, the part
					// after the last " at " is cut at the first space and split at the comma,
					// giving x 120 and y 700.
					String[] xy = e.substring(e.lastIndexOf(" at ") + 4).split(" ")[0].split(",");
					d.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					d.idle(300);
					return new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
				}
		// After the last poll the test fails with the full element list, so the message shows what
		// was drawn instead.
		fail(what + " not drawn: " + d.elements());
		return null;
	}

	/** The screen pixel of a tile of board, which lies at board's position scaled by board. */
	float[] at(DrawableObject board, DrawableObject tile)
	{
		float s = board.imageScale.getBase();
		// Positions are measured from the centre of the 480x800 screen with y pointing up, hence
		// 240 + x and 400 - y. For example, a board at (0, 50) with scale 2 puts a tile at (-64,
		// 0) on screen x 112, y 350.
		return new float[] { 240 + board.position.X + tile.position.X * s, 400 - board.position.Y - tile.position.Y * s };
	}

	/** Picks a 3x3 board on the dim board and draws path on it, x,y pairs, in one stroke. */
	void draw(int... path) throws Exception
	{
		// Tapping tile (2,2) of the reference board picks the board size, and the checks below
		// confirm a 3x3 board results.
		float[] xy = at(editor.reference, editor.reference.grid[2][2]);
		d.tap(xy[0], xy[1]);
		d.idle(300);
		assertEquals(3, editor.board.grid.length);
		assertEquals(3, editor.board.grid[0].length);
		for (int i = 0; i < path.length; i += 2)
		{
			xy = at(editor.board, editor.board.grid[path[i]][path[i + 1]]);
			// The first point goes down and every later one moves, each one pixel off the tile
			// centre; the 150 ms idles let each move be handled as a separate step.
			d.touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[0] + 1, xy[1] + 1);
			d.idle(150);
		}
		d.touch(MotionEvent.ACTION_UP, xy[0] + 1, xy[1] + 1);
		// Each x,y pair is one path node, so seven pairs give seven nodes.
		assertEquals(path.length / 2, editor.board.path.size());
	}

	@Test
	public void editLevelsAndWriteThePacks() throws Exception
	{
		d = new Device().start();
		try
		{
			d.idle(5000);
			// The run command's "open editor"; the editor takes the menu's place.
			Global.menuScreen.deactivate();
			editor = (EditorScreen) ScreenManager.GetManageScreen("editor");
			editor.activate();
			d.idle(500);
			LevelPack glow = Global.levelPack;
			assertEquals("Glow Pack", glow.packName);

			draw(0, 0, 0, 1, 1, 1, 1, 0, 2, 0, 2, 1, 2, 2);
			tap("text \"Add Level\"");
			// The pack starts with 64 levels, so the added level is the 65th, at index 64.
			assertEquals(65, glow.levels.size());
			assertEquals(64, editor.levelIndex);

			tap("text \"NextPack\"");
			assertSame(Global.levelPacks.get(1), Global.levelPack);
			tap("text \"PrevPack\"");
			assertSame(glow, Global.levelPack);
			// Switching packs and coming back resets the level index to 0.
			assertEquals(0, editor.levelIndex);
			tap("text \"PrevLevel\"");
			// Level browsing wraps: back from 0 goes to the last level, 64, and forward from 64
			// returns to 0.
			assertEquals(64, editor.levelIndex);
			tap("text \"NextLevel\"");
			assertEquals(0, editor.levelIndex);

			tap("text \"Sort Pack\"");
			assertTrue(d.elements().toString().contains("text \"Glow Pack sorted.\""));
			// Sorting is checked as non-decreasing rating between neighbours, so equal ratings
			// pass.
			for (int i = 1; i < glow.levels.size(); i++)
				assertTrue(glow.levels.get(i - 1).rating <= glow.levels.get(i).rating);

			// Delete asks for a confirmation first.
			tap("text \"Del Level\"");
			assertEquals(65, glow.levels.size());
			tap("text \"Confirm\"");
			assertEquals(64, glow.levels.size());

			tap("text \"New Pack\"");
			LevelPack made = Global.levelPack;
			assertEquals(0, made.levels.size());
			assertSame(made, Global.levelPacks.get(Global.levelPacks.size() - 1));
			// The dim board is cleared: no block is marked.
			assertSame(editor.reference.grid[0][0].tileSet[0], editor.reference.grid[0][0].getImage());
			draw(2, 2, 2, 1, 1, 1, 1, 2, 0, 2, 0, 1, 0, 0);
			// No level of the new pack is loaded, so two taps on delete delete nothing.
			float[] del = tap("text \"Del Level\"");
			assertFalse(d.elements().toString().contains("text \"Confirm\""));
			d.tap(del[0], del[1]);
			d.idle(300);
			assertEquals(0, made.levels.size());
			tap("text \"Add Level\"");
			assertEquals(1, made.levels.size());

			tap("text \"Write Disk\"");
			File dir = ObjectRegistry.context.getFilesDir();
			// The file name is the pack name in lower case with the pathJSON extension; the file
			// is read as UTF-8 and parsed with the editor's JSONHelper.
			LevelPack read = JSONHelper.read(new String(Files.readAllBytes(new File(dir, made.packName.toLowerCase() + ".pathJSON").toPath()), "UTF-8"));
			assertEquals(made.packName, read.packName);
			assertEquals(1, read.levels.size());
			assertTrue(read.levels.get(0).isEqual(made.levels.get(0)));
			read = JSONHelper.read(new String(Files.readAllBytes(new File(dir, "glowpack.pathJSON").toPath()), "UTF-8"));
			// Glow Pack went to 65 levels and back to 64 with the delete, so 64 on disk shows that
			// the delete was written.
			assertEquals(64, read.levels.size());
		}
		finally
		{
			d.stop();
		}
	}
}
