/*
 * Waits for the engine to run and replaces the analytics object with one that records when it
 * finishes. It then presses back on the menu and checks that the engine and load threads have
 * ended, analytics finished and the process was killed.
 */
package com.wellelia.game.Screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.wellelia.pixelengine.Analytics.GooglePixelAnalytics;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import standin.run.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MenuScreenBackTest
{
	private boolean finished;

	@Test
	public void backFromTheMenuStopsTheEngineAndExits() throws Exception
	{
		Device d = new Device().start();
		try
		{
			// Waits up to 300 times 100 ms, 30 seconds in all, for the engine thread to report
			// Running.
			for (int i = 0; i < 300 && ObjectRegistry.engineThread.mEngineState != EngineThread.EngineState.Running; i++)
				d.idle(100);
			// The replacement is set after start-up and before back, so the exit path calls this
			// instance's onFinish.
			ObjectRegistry.analytics = new GooglePixelAnalytics("UA-00000000-1", "1.0")
			{
				@Override
				public void onFinish()
				{
					finished = true;
				}
			};
			d.back();
			assertFalse(ObjectRegistry.engineThread.isAlive());
			assertFalse(ObjectRegistry.loadthread.isAlive());
			assertTrue(finished);
			// Robolectric's ShadowProcess records the kill instead of ending the test process.
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		}
		finally
		{
			d.stop();
		}
	}
}
