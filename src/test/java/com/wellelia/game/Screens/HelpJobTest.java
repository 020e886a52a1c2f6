/*
 * Opens the help screen over a started game and checks that its heading, two pictures, two rule
 * texts and back button are each drawn inside the 480x800 screen and fully opaque. It then taps
 * the back button and expects the menu in front.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Screens.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.run.Device;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class HelpJobTest
{
	/**
	 * Help shows its title, both pictures and both rules on the screen; its back button returns to
	 * the menu.
	 */
	@Test
	public void helpShowsItsRulesAndGoesBack() throws Exception
	{
		Device d = new Device().start();
		try
		{
			d.idle(5000);
			ScreenManager.GetManageScreen("help").activate();
			d.idle(600);
			List<String> shown = d.elements();
			String back = null;
			for (String what : new String[] { "text \"HOW TO PLAY\"", "help1", "help2", "text \"Tap a dot", "text \"Connect the dots", "back_text" })
			{
				String e = null;
				// When several elements share a prefix, the last one in the list is kept.
				for (String s : shown)
					if (s.startsWith(what))
						e = s;
				assertNotNull(what + " not drawn", e);
				String[] xy = e.substring(e.lastIndexOf(" at ") + 4).split(" ")[0].split(",");
				int x = Integer.parseInt(xy[0]), y = Integer.parseInt(xy[1]);
				assertTrue(e, x >= 0 && x < 480 && y >= 0 && y < 800 && e.endsWith("alpha 1.00"));
				// This is overwritten on each pass, so it ends as the position of back_text, the
				// last name in the list, which is the one tapped below.
				back = x + " " + y;
			}

			String[] xy = back.split(" ");
			d.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			d.idle(300);
			assertFalse(ScreenManager.GetManageScreen("help").isActive());
			assertTrue(Global.menuScreen.isActive());
		}
		finally
		{
			d.stop();
		}
	}
}
