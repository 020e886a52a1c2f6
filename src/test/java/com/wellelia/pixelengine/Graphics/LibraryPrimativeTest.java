/*
 * Plays the real app from start to a won tutorial level through raw taps and touches. It then
 * checks that no texture request was logged as missing, and that a full reload still ends in a
 * load callback.
 */
package com.wellelia.pixelengine.Graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.wellelia.game.Database;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.run.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class LibraryPrimativeTest
{
	/**
	 * Walks the menu, the settings dialog and a win of tutorial level 1; allocateTexture logs every
	 * name it cannot resolve under the tag TextureLoad.
	 */
	@Test
	public void everyTextureTheGameAsksForResolves() throws Exception
	{
		Device d = new Device().start();
		try
		{
			// Polls in 100 ms steps, for up to 30 seconds, until the engine runs.
			for (int i = 0; i < 300 && ObjectRegistry.engineThread.mEngineState != EngineThread.EngineState.Running; i++)
				d.idle(100);
			d.tap(240, 480);
			d.idle(500);
			d.back();
			d.tap(240, 400);
			d.idle(1000);
			d.tap(240, 400);
			d.idle(1000);
			// The level's path (0,2) (1,2) (1,1) (1,0) (2,0), row by column, on the 128-pixel grid.
			float[][] path = { { 368, 372 }, { 368, 500 }, { 240, 500 }, { 112, 500 }, { 112, 628 } };
			d.touch(MotionEvent.ACTION_DOWN, path[0][0], path[0][1]);
			for (int k = 1; k < path.length; k++)
				for (int s = 1; s <= 4; s++)
					d.touch(MotionEvent.ACTION_MOVE, path[k - 1][0] + (path[k][0] - path[k - 1][0]) * s / 4, path[k - 1][1] + (path[k][1] - path[k - 1][1]) * s / 4);
			d.touch(MotionEvent.ACTION_UP, path[4][0], path[4][1]);
			d.idle(2000);
			assertEquals("UILayer: win game bg", d.screens().get(1));
			assertEquals(1, ((Database) ObjectRegistry.gameDatabase).getNumberOfLevelsCleared("Tutorial"));
			StringBuilder missing = new StringBuilder();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TextureLoad"))
				missing.append(item.msg).append('\n');
			assertEquals("", missing.toString());

			// A reload of every texture finishes, and a later load request still calls back.
			final boolean[] loaded = { false };
			((GameRenderer) ObjectRegistry.gameRenderer).requestReloadAllTextures();
			d.idle(200);
			ObjectRegistry.gameRenderer.requestTextureLoadCallback(new GenericCallback()
			{
				public void doCallback()
				{
					loaded[0] = true;
				}
			});
			// Waits up to 50 rounds of 100 ms for the callback.
			for (int i = 0; i < 50 && !loaded[0]; i++)
				d.idle(100);
			assertTrue(loaded[0]);
		}
		finally
		{
			d.stop();
		}
	}
}
