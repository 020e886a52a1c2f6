/*
 * A test helper that plays the game through a Device's touch input. at() turns a board tile into a
 * screen pixel, and tap, stroke, undo and win send touch sequences. until() polls a condition
 * between idle steps, so each action waits for the engine. find() parses the element strings the
 * Device reports for the last frame.
 */
package com.wellelia.game;

import android.view.MotionEvent;

import com.wellelia.game.objects.Board;
import com.wellelia.game.objects.Path;
import com.wellelia.pixelengine.Graphics.ContextParameters;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector3;

import java.util.function.BooleanSupplier;

import standin.run.Device;

import static org.junit.Assert.assertTrue;

/**
 * A player's finger on the game board for the job tests: it finds the tiles on the screen and
 * draws over them, waiting for the engine to take each step as a player watches it.
 */
class Finger
{
	final Device d;

	Finger(Device d)
	{
		this.d = d;
	}

	/** The screen pixel (origin top left) of the centre of the game board's tile at node. */
	float[] at(Vector3 node)
	{
		Board b = Global.gameScreen.board;
		ContextParameters p = ObjectRegistry.contextParameters;
		Vector3 t = b.grid[(int) node.X][(int) node.Y].position;
		float s = b.imageScale.getBase();
		// Game units, centred on the view with Y up, become pixels from the top left: shift by the
		// half view, flip Y, then scale. For example, with halfViewWidthInGame 480,
		// viewWidthInGame 960 and viewWidth 480, a tile at game x 100 on a board at x 0 with scale
		// 1 lands at pixel (100 + 480) × 0.5 = 290.
		return new float[] { (b.position.X + t.X * s + p.halfViewWidthInGame) * p.viewWidth / p.viewWidthInGame,
				(p.halfViewHeightInGame - b.position.Y - t.Y * s) * p.viewHeight / p.viewHeightInGame };
	}

	float[] at(int row, int column)
	{
		// row goes into X and column into Y, matching grid[X][Y].
		return at(new Vector3(row, column, 0));
	}

	/** A player past the tutorial: its three playable levels cleared perfectly. */
	void pastTutorial()
	{
		for (int i = 0; i < 3; i++)
			((Database) ObjectRegistry.gameDatabase).saveScore("Tutorial", i, 2);
	}

	/** A tap held long enough for a busy engine to see it. */
	void tap(float[] xy) throws Exception
	{
		d.touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		d.idle(100);
		d.touch(MotionEvent.ACTION_UP, xy[0], xy[1]);
		d.idle(300);
	}

	/**
	 * One stroke through the nodes from..to-1 of path, the press and each move waited for until the
	 * board's path has the expected length (first after the press); then lifted.
	 */
	void stroke(Path path, int from, int to, int expected) throws Exception
	{
		// The board has flown in once the game screen has faded in and no level change runs.
		until(() -> !Global.gameScreen.inAnimation && !Global.tutorialScreen.isActive() && Global.gameScreen.color.color[3] == 1);
		d.idle(100);
		float[] xy = at(path.nodes.get(from));
		d.touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		// Copied into final locals because the lambdas can only capture effectively final
		// variables, and expected keeps changing.
		final int first = expected;
		until(() -> Global.gameScreen.board.path.size() == first);
		for (int i = from + 1; i < to; i++)
		{
			xy = at(path.nodes.get(i));
			// A finger never comes back to the very pixel it pressed: that reads as holding still.
			d.touch(MotionEvent.ACTION_MOVE, xy[0] + 1, xy[1] + 1);
			final int n = ++expected;
			until(() -> Global.gameScreen.board.path.size() == n);
		}
		d.idle(100);
		d.touch(MotionEvent.ACTION_UP, xy[0], xy[1]);
	}

	/** Steps back: from the current tile onto the one before it. */
	void undo() throws Exception
	{
		Path p = Global.gameScreen.board.path;
		// Needs at least two nodes in the path; with fewer, get(n - 1) throws
		// IndexOutOfBoundsException.
		final int n = p.size() - 1;
		float[] a = at(p.nodes.get(n)), b = at(p.nodes.get(n - 1));
		d.touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
		d.touch(MotionEvent.ACTION_MOVE, b[0] + 1, b[1] + 1);
		until(() -> Global.gameScreen.board.path.size() == n);
		d.touch(MotionEvent.ACTION_UP, b[0] + 1, b[1] + 1);
	}

	/** Draws the rest of the current level's path in one stroke and waits for the win screen. */
	void win() throws Exception
	{
		int n = Global.gameScreen.board.path.size();
		// Resumes on the last drawn tile, which must keep the length at n. With 3 nodes drawn it
		// presses node 2 and expects 3; on an empty path it starts at node 0 and expects 1.
		stroke(Global.level.path, Math.max(n - 1, 0), Global.level.path.size(), Math.max(n, 1));
		until(() -> Global.winScreen.isActive() && !Global.gameScreen.inAnimation);
	}

	/** Waits until the player would see cond, failing after 15 s. */
	void until(BooleanSupplier cond) throws Exception
	{
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++)
			d.idle(50);
		assertTrue(cond.getAsBoolean());
	}

	float[] find(String what)
	{
		return find(what, null);
	}

	/**
	 * Where the last frame drew an element starting with what visibly on the screen (within a
	 * pixel of near, if given), or null.
	 */
	float[] find(String what, float[] near)
	{
		try
		{
			for (String e : d.elements())
			{
				// The coordinates are the first word after the last " at ", split on the comma.
				// For example, hand at 120.5,300.0 alpha 1.00 gives (120.5, 300.0).
				String[] xy = e.substring(e.lastIndexOf(" at ") + 4).split(" ")[0].split(",");
				float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
				// Skips fully transparent elements and any lying outside the 480 by 800 screen set
				// in the tests' qualifiers.
				if (e.startsWith(what) && !e.endsWith("alpha 0.00") && x >= 0 && x < 480 && y >= 0 && y < 800
						&& (near == null || Math.abs(x - near[0]) <= 1 && Math.abs(y - near[1]) <= 1))
					return new float[] { x, y };
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return null;
	}

	/** Taps the element drawn as what once it is there. */
	void tap(String what) throws Exception
	{
		until(() -> find(what) != null);
		// find runs again here, so the tap uses the element's position in the current frame.
		tap(find(what));
	}
}
