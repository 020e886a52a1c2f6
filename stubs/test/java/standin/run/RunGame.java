package standin.run;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wellelia.neonhack.MainActivity;
import com.wellelia.pixelengine.Graphics.ContextParameters;
import com.wellelia.pixelengine.Graphics.GameRenderer;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeBitmap;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device that runs the app (not a test). Robolectric starts the Activity on a
 * 480x800 screen and this keeps its main looper running in real time, as Android would, while it
 * reads commands, one a line, from the file named by -Dscript or else from standard input:
 * wait MS, tap X Y, drag X1 Y1 X2 Y2 (screen pixels, origin top left), back, open ID,
 * action ID N, show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class RunGame
{
	private MainActivity activity;
	private long clock = System.currentTimeMillis();
	private long downTime;

	@Test
	public void run() throws Exception
	{
		// Robolectric has no media decoder: every sound file plays as a second of silence, and so
		// does a player started before it is given a file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("")));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();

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
				case "wait": idle(Long.parseLong(a[1])); break;
				case "tap": touch(MotionEvent.ACTION_DOWN, a[1], a[2]); touch(MotionEvent.ACTION_UP, a[1], a[2]); break;
				case "drag": drag(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])); break;
				case "back": activity.onBackPressed(); break;
				case "open": ScreenManager.GetManageScreen(a[1]).activate(); break;
				case "action": ScreenManager.GetManageScreen(a[1]).doScreenAction(Integer.parseInt(a[2])); break;
				case "show": show(); break;
				default: System.out.println("unknown command");
			}
			idle(0);
		}
		ObjectRegistry.engine.stopEngine();
	}

	/**
	 * Runs the main looper for ms of real time, moving its clock along with the real one.
	 */
	private void idle(long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		do
		{
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
			clock = now;
			Thread.sleep(5);
		}
		while (System.currentTimeMillis() < end);
	}

	/**
	 * Each touch is held for a few engine frames, as a finger would be, so the engine sees it.
	 */
	private void touch(int action, float x, float y) throws InterruptedException
	{
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle(action == MotionEvent.ACTION_MOVE ? 20 : 60);
	}

	private void touch(int action, String x, String y) throws InterruptedException
	{
		touch(action, Float.parseFloat(x), Float.parseFloat(y));
	}

	private void drag(float x1, float y1, float x2, float y2) throws InterruptedException
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/**
	 * Prints the screens on each layer, top first, then each element of the queue the renderer
	 * drew last: its texture name or text, its centre in screen pixels (origin top left) and its
	 * alpha.
	 */
	private void show() throws Exception
	{
		Map<?, ?> table = (Map<?, ?>) get(ScreenManager.class, null, "mTable");
		for (String layer : new String[] { "mTransitionLayer", "mUILayer" })
		{
			StringBuilder sb = new StringBuilder(layer.substring(1) + ":");
			BaseObjectLinkedList list = (BaseObjectLinkedList) get(ScreenManager.class, ObjectRegistry.screenManager, layer);
			for (LinkedListNode node = list.getRoot(); node != null; node = node.Next)
				sb.append(' ').append(name(table, node.object));
			System.out.println(sb);
		}

		ContextParameters p = ObjectRegistry.contextParameters;
		GameRenderer renderer = (GameRenderer) ObjectRegistry.gameRenderer;
		synchronized (renderer.mDrawLock)
		{
			TFixedSizeArray<?> queue = (TFixedSizeArray<?>) get(GameRenderer.class, renderer, "mDrawQueue");
			for (int i = 0; queue != null && i < queue.getCount(); i++)
			{
				RenderElement el = (RenderElement) queue.getArray()[i];
				if (el == null || !el.isValid || el.image == null)
					continue;
				String what = el.image instanceof PrimativeText ? "text \"" + ((PrimativeText) el.image).getText().replace("\n", "\\n") + "\"" : textureName(el.image);
				System.out.printf("%s at %.0f,%.0f alpha %.2f%n", what, el.position.X, p.viewHeight - el.position.Y, el.color[3]);
			}
		}
	}

	private static String name(Map<?, ?> table, Object value)
	{
		for (Map.Entry<?, ?> e : table.entrySet())
			if (e.getValue() == value)
				return (String) e.getKey();
		return value.getClass().getSimpleName();
	}

	/**
	 * The name the texture library keeps the bitmap under; a quad without a texture is "quad".
	 */
	private static String textureName(PrimativeImage image) throws Exception
	{
		if (image instanceof PrimativeQuad)
		{
			image = (PrimativeImage) get(PrimativeQuad.class, image, "mTexture");
			if (image == null)
				return "quad";
		}
		return name((Map<?, ?>) get(LibraryPrimativeBitmap.class, ObjectRegistry.libraryPrimative, "mBitmapTable"), image);
	}

	private static Object get(Class<?> type, Object obj, String name) throws Exception
	{
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(obj);
	}
}
