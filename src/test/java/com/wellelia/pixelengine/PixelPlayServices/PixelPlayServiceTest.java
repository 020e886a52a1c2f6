/*
 * Starts the app with a cloud save and a conflicting save already on disk, then checks the sign-in
 * merge, the save written on pause, and sign-out. Saves are JSON files under the app's snapshots
 * folder, and each pack maps to an array of per-level values. waitFor polls up to 100 rounds of
 * 100 ms and then asserts, so a timeout fails on the last state.
 */
package com.wellelia.pixelengine.PixelPlayServices;

import com.google.android.gms.games.snapshot.Snapshots;
import com.wellelia.game.Database;
import com.wellelia.pixelengine.ObjectRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.run.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class PixelPlayServiceTest
{
	private Device d;

	private void waitFor(Callable<Boolean> done) throws Exception
	{
		for (int i = 0; i < 100 && !done.call(); i++)
			d.idle(100);
		assertTrue(done.call());
	}

	/**
	 * Sign-in on start loads the save; a conflicting save from another device is merged level by
	 * level into the game. Pausing saves the game's progress; after a sign-out, starts no longer
	 * sign in.
	 */
	@Test
	public void cloudSaveMergesConflictAndSavesOnPause() throws Exception
	{
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "snapshots");
		final File save = new File(dir, "SaveGame");
		final File conflict = new File(dir, "SaveGame.conflict");
		dir.mkdirs();
		Files.write(save.toPath(), "{\"Glow Pack\":[1,-1,-1]}".getBytes(StandardCharsets.UTF_8));
		// Level by level, [1,-1,-1] and [-1,2,-1] merge into [1,2,-1], and the conflict's Tutorial
		// row clears all three levels.
		Files.write(conflict.toPath(), "{\"Glow Pack\":[-1,2,-1],\"Tutorial\":[1,1,1]}".getBytes(StandardCharsets.UTF_8));
		d = new Device().start();
		try
		{
			final Database db = (Database) ObjectRegistry.gameDatabase;
			waitFor(new Callable<Boolean>()
			{
				public Boolean call()
				{
					return !conflict.exists() && db.getNumberOfLevelsCleared("Tutorial") == 3;
				}
			});
			assertTrue(PixelPlayService.isConnected());
			// The save read at sign-in is closed again.
			assertTrue(Snapshots.openSaves.isEmpty());
			assertEquals(1, db.isLevelComplete("Glow Pack", 0));
			assertEquals(2, db.isLevelComplete("Glow Pack", 1));
			// The merged result is also written back to the save file.
			assertEquals("[1,2,-1]", read(save).getJSONArray("Glow Pack").toString());

			db.saveScore("Neon Dots", 3, 1);
			d.controller.pause();
			waitFor(new Callable<Boolean>()
			{
				public Boolean call() throws Exception
				{
					return read(save).has("Neon Dots");
				}
			});
			JSONArray glow = read(save).getJSONArray("Glow Pack");
			// On pause the whole pack's progress is written, all 64 levels, not only the levels in
			// the first save.
			assertEquals(64, glow.length());
			assertEquals(2, glow.getInt(1));
			assertEquals(1, read(save).getJSONArray("Neon Dots").getInt(3));

			PixelPlayService.disconnect();
			PixelPlayService.setAutoSignOn(false);
			// With auto sign-on off, connect(false) leaves the service disconnected.
			PixelPlayService.connect(false);
			d.idle(200);
			assertFalse(PixelPlayService.isConnected());
		}
		finally
		{
			d.stop();
		}
	}

	private static JSONObject read(File file) throws Exception
	{
		// Reads the whole file as UTF-8 and parses it as one JSON object.
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
