/*
 * Starts the app on a fresh device, waits for the engine to run, and checks which screens and menu
 * items are shown once the logo has passed.
 */
package com.wellelia.neonhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.run.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MainActivityTest
{
	/**
	 * On a fresh install the menu shows Play and Settings; Tutorial stays transparent until 12
	 * levels are beaten or the second tutorial is passed.
	 */
	@Test
	public void startLeavesTheLogoForTheMenu() throws Exception
	{
		Device d = new Device().start();
		try
		{
			// Polls in 100 ms steps for up to 300 rounds, about 30 seconds, until the engine
			// reports Running.
			for (int i = 0; i < 300 && ObjectRegistry.engineThread.mEngineState != EngineThread.EngineState.Running; i++)
				d.idle(100);
			d.idle(500);
			assertEquals("TransitionLayer: effect", d.screens().get(0));
			assertEquals("UILayer: menu bg", d.screens().get(1));
			String shown = d.elements().toString();
			// Each check passes the element dump as its message, so a failure prints every element
			// with its position and alpha.
			assertTrue(shown, shown.matches(".*text \"Play\" at [0-9,]+ alpha 1\\.00.*"));
			assertTrue(shown, shown.matches(".*text \"Settings\" at [0-9,]+ alpha 1\\.00.*"));
			assertTrue(shown, shown.matches(".*text \"Tutorial\" at [0-9,]+ alpha 0\\.00.*"));
		}
		finally
		{
			d.stop();
		}
	}
}
