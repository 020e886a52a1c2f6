/*
 * Replays a script through Device: each line that is not blank and not a # comment is echoed and
 * run, then idle(0) lets posted looper work settle before the next line.
 */
package standin.run;

import com.wellelia.pixelengine.Screens.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Stands in for the person at the device (not a test): starts the app on a 480x800 screen and reads
 * commands, one a line, from the file named by -Dscript or else from standard input:
 * wait MS, tap X Y, drag X1 Y1 X2 Y2 (screen pixels, origin top left), back, open ID,
 * action ID N, show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class RunGame
{
	@Test
	public void run() throws Exception
	{
		Device device = new Device().start();
		String script = System.getProperty("script");
		BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
		for (String line; (line = in.readLine()) != null; )
		{
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			switch (a[0])
			{
				case "wait": device.idle(Long.parseLong(a[1])); break;
				case "tap": device.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
				case "drag": device.drag(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])); break;
				case "back": device.back(); break;
				case "open": ScreenManager.GetManageScreen(a[1]).activate(); break;
				case "action": ScreenManager.GetManageScreen(a[1]).doScreenAction(Integer.parseInt(a[2])); break;
				case "show":
					for (String s : device.screens())
						System.out.println(s);
					for (String s : device.elements())
						System.out.println(s);
					break;
				default: System.out.println("unknown command");
			}
			device.idle(0);
		}
		device.stop();
	}
}
