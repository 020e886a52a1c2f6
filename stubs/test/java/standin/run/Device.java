/*
 * Drives MainActivity under Robolectric. start builds and focuses the activity, and must run
 * first, since activity is null until then. idle, touch, tap, drag and back then feed it time and
 * input. screens and elements read ScreenManager and GameRenderer state by reflection on private
 * fields.
 */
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device that runs the app: it starts the Activity under Robolectric, keeps its
 * main looper running in real time, as Android would, and touches the screen in pixels (origin top
 * left). RunGame and the tests drive the app through it.
 */
public class Device
{
	public MainActivity activity;
	public ActivityController<MainActivity> controller;
	private long clock = System.currentTimeMillis();
	private long downTime;

	public Device start() throws InterruptedException
	{
		silentMedia();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		idle(0);
		return this;
	}

	/**
	 * Robolectric has no media decoder: every sound file plays as an hour of silence, and so does
	 * a player started before it is given a file. Its looping player (the music) doubles its
	 * pending events at each wrap, so no clip may end within a run.
	 */
	public static void silentMedia()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("")));
	}

	public void stop()
	{
		if (ObjectRegistry.engine != null)
			ObjectRegistry.engine.stopEngine();
	}

	/**
	 * Runs the main looper for ms of real time, moving its clock along with the real one.
	 */
	public void idle(long ms) throws InterruptedException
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
	public void touch(int action, float x, float y) throws InterruptedException
	{
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle(action == MotionEvent.ACTION_MOVE ? 20 : 60);
	}

	public void tap(float x, float y) throws InterruptedException
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) throws InterruptedException
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back()
	{
		activity.onBackPressed();
	}

	/**
	 * The registered ids of the screens on each layer, top first: transition layer, then UI layer.
	 */
	public List<String> screens() throws Exception
	{
		Map<?, ?> table = (Map<?, ?>) get(ScreenManager.class, null, "mTable");
		List<String> layers = new ArrayList<String>();
		for (String layer : new String[] { "mTransitionLayer", "mUILayer" })
		{
			StringBuilder sb = new StringBuilder(layer.substring(1) + ":");
			BaseObjectLinkedList list = (BaseObjectLinkedList) get(ScreenManager.class, ObjectRegistry.screenManager, layer);
			for (LinkedListNode node = list.getRoot(); node != null; node = node.Next)
				sb.append(' ').append(name(table, node.object));
			layers.add(sb.toString());
		}
		return layers;
	}

	/**
	 * Each element of the queue the renderer drew last: its texture name or text, its centre in
	 * screen pixels (origin top left) and its alpha.
	 */
	public List<String> elements() throws Exception
	{
		List<String> out = new ArrayList<String>();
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
				// Subtracting Y from viewHeight turns the renderer's y, which grows upward, into
				// pixels from the top; with viewHeight 800, a Y of 700 prints as 100.
				out.add(String.format("%s at %.0f,%.0f alpha %.2f", what, el.position.X, p.viewHeight - el.position.Y, el.color[3]));
			}
		}
		return out;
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
