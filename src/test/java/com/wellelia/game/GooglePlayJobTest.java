/*
 * An end-to-end test of the Play Games features, with one Device shared by the helpers. It checks
 * sign-in on start and the request codes of the three Google Play screen icons. It then checks
 * sign-out, a cloud save merged in on sign-in, the achievement and leaderboard updates after a
 * win, and the save written on pause.
 */
package com.wellelia.game;

import android.view.MotionEvent;

import com.google.android.gms.games.Games;
import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.PixelPlayServices.PixelPlayService;
import com.wellelia.pixelengine.Utility.Vector3;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeSet;

import standin.run.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class GooglePlayJobTest
{
	Device d;

	/** Taps the first visible element drawn on screen as what, once it is drawn. */
	void tap(String what) throws Exception
	{
		new Finger(d).tap(what + " at ");
		d.idle(200);
	}

	int requestOfTap(String what) throws Exception
	{
		tap(what);
		// Reads the next startActivityForResult intent. If the tap started none, the result is
		// null and reading requestCode throws NullPointerException.
		return shadowOf(d.activity).getNextStartedActivityForResult().requestCode;
	}

	@Test
	public void signInOutCloudSaveAndSyncAfterWin() throws Exception
	{
		d = new Device().start();
		File save = new File(d.activity.getFilesDir(), "snapshots/SaveGame");
		try
		{
			d.idle(5000);
			// The achievement and leaderboard ids from resources, compared with the entries
			// collected in Games.Achievements.unlocked and Games.Leaderboards.scores.
			String rootkit = d.activity.getString(R.string.ach_rootkit);
			String board = d.activity.getString(R.string.leaderboard_id);
			// Signed in on start; a new player has no achievement yet.
			assertTrue(PixelPlayService.isConnected());
			assertFalse(Games.Achievements.unlocked.contains(rootkit));

			// A player past the tutorial, with all of the first pack but its first level.
			Database db = (Database) ObjectRegistry.gameDatabase;
			for (int i = 0; i < 3; i++)
				db.saveScore("Tutorial", i, 1);
			for (int i = 1; i < 64; i++)
				db.saveScore("Glow Pack", i, 1);
			PixelHelper.setPrefBoolean("tutorial2Passed", true);

			tap("text \"Settings\"");
			tap("text \"Google Play\"");
			assertTrue(Global.googlePlayScreen.isActive());
			assertEquals(8000, requestOfTap("icon_achievement"));
			assertEquals(7000, requestOfTap("icon_leader"));
			assertEquals(9009, requestOfTap("icon_cloud"));

			tap("text \"Sign Out\"");
			assertFalse(PixelPlayService.isConnected());
			// The default is true, so false shows that sign-out wrote the pref.
			assertFalse(PixelHelper.getPrefBoolean("GooglePlayServiceAutoSignin", true));
			tap("icon_achievement");
			assertNull(shadowOf(d.activity).getNextStartedActivityForResult());

			// Another device saved level 2 perfect and level 3 unlocked only.
			save.getParentFile().mkdirs();
			Files.write(save.toPath(), "{\"Glow Pack\":[-1,2,0]}".getBytes("UTF-8"));
			tap("text \"Sign In\"");
			d.idle(500);
			assertTrue(PixelPlayService.isConnected());
			// A per-level merge: index 1 takes the saved 2 over the local 1, and index 2 keeps the
			// local 1 over the saved 0.
			assertEquals(2, db.isLevelComplete("Glow Pack", 1));
			assertEquals(1, db.isLevelComplete("Glow Pack", 2));
			assertEquals("Progress restored from cloud save.", ShadowToast.getTextOfLatestToast());
			assertTrue(Games.Achievements.unlocked.contains(rootkit));
			// Scores are recorded as the board id, a space and the score; the asserted score rises
			// to 67 after the win below.
			assertTrue(Games.Leaderboards.scores.contains(board + " 66"));

			// Winning the first level completes the pack.
			tap("text \"Dismiss\"");
			tap("text \"Dismiss\"");
			tap("text \"Play\"");
			tap("text \"Glow Pack\"");
			tap("text \"1\"");
			drawLevelPath();
			d.idle(500);
			assertEquals(2, db.isLevelComplete("Glow Pack", 0));
			assertTrue(Games.Achievements.unlocked.contains(d.activity.getString(R.string.ach_glowpack)));
			assertTrue(Games.Leaderboards.scores.contains(board + " 67"));

			// Pausing saves the progress to the cloud.
			d.controller.pause();
			// The file was seeded with 22 bytes, so waiting up to 5 s for 100 or more shows that
			// pausing wrote a new save.
			for (int t = 0; t < 50 && save.length() < 100; t++)
				d.idle(100);
			JSONArray saved = new JSONObject(new String(Files.readAllBytes(save.toPath()), "UTF-8")).getJSONArray("Glow Pack");
			assertEquals(64, saved.length());
			assertEquals(db.isLevelComplete("Glow Pack", 0), saved.getInt(0));
			assertEquals(2, saved.getInt(1));
		}
		finally
		{
			d.stop();
		}
	}

	/** Drags through the level's path over the board's tiles, as drawn on screen. */
	void drawLevelPath() throws Exception
	{
		// Tile centres are read from the drawn tile0 elements. The distinct x values, sorted,
		// become the column pixels and the distinct y values become the row pixels, indexed by
		// each path node's X and Y.
		TreeSet<Float> xs = new TreeSet<Float>(), ys = new TreeSet<Float>();
		int n = 0;
		// Waits up to 5 s for at least 18 tile0 elements, then idles 800 ms more before reading
		// positions.
		for (int t = 0; t < 50 && n < 18; t++, d.idle(100))
		{
			n = 0;
			for (String e : d.elements())
				if (e.startsWith("tile0 at "))
					n++;
		}
		d.idle(800);
		for (String e : d.elements())
			if (e.startsWith("tile0 at ") && n-- <= 9)
			{
				String[] xy = e.substring(9).split(" ")[0].split(",");
				xs.add(Float.parseFloat(xy[0]));
				ys.add(Float.parseFloat(xy[1]));
			}
		Float[] x = xs.toArray(new Float[0]), y = ys.toArray(new Float[0]);
		int action = MotionEvent.ACTION_DOWN;
		Vector3 last = null;
		for (Vector3 v : Global.level.path.nodes)
		{
			if (last != null)
				for (int i = 1; i < 5; i++)
					d.touch(MotionEvent.ACTION_MOVE, x[(int) last.X] + (x[(int) v.X] - x[(int) last.X]) * i / 5, y[(int) last.Y] + (y[(int) v.Y] - y[(int) last.Y]) * i / 5);
			d.touch(action, x[(int) v.X], y[(int) v.Y]);
			action = MotionEvent.ACTION_MOVE;
			last = v;
		}
		d.touch(MotionEvent.ACTION_UP, x[(int) last.X], y[(int) last.Y]);
	}
}
