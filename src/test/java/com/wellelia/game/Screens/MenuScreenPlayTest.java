/*
 * On a fresh install, a tap at the centre of the menu starts the game on the first tutorial level.
 * The test checks the screen stack, the global pack and level selection and the screen to return
 * to. It also checks that deactivating the effect screen removes it from the top of the stack.
 */
package com.wellelia.game.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.run.Device;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MenuScreenPlayTest
{
	@Test
	public void playOnAFreshInstallOpensTutorialLevelOne() throws Exception
	{
		Device d = new Device().start();
		try
		{
			for (int i = 0; i < 300 && ObjectRegistry.engineThread.mEngineState != EngineThread.EngineState.Running; i++)
				d.idle(100);
			// The centre of the 480x800 screen, 240,400, is where the menu's Play is tapped.
			d.tap(240, 400);
			d.idle(500);
			assertEquals("UILayer: tutorial game bg", d.screens().get(1));
			// The tutorial is selected with pack index -1 together with the tutorial pack object
			// itself.
			assertEquals(-1, Global.levelPackIndex);
			assertSame(Global.tutorialPack, Global.levelPack);
			assertEquals(0, Global.levelIndex);
			assertSame(Global.tutorialPack.levels.get(0), Global.level);
			assertSame(Global.menuScreen, Global.gameScreen.lastScreen);
			Global.effectScreen.deactivate();
			assertFalse(d.screens().get(0).contains("effect"));
		}
		finally
		{
			d.stop();
		}
	}
}
