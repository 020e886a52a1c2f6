/*
 * Draws continuously whatever the render mode, so requestRender does nothing, whereas Android's
 * GLSurfaceView draws only on request in RENDERMODE_WHEN_DIRTY.
 */
package standin.gl;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stands in for the device's GL host (EGL and the GPU) behind android.opengl.GLSurfaceView, which
 * Robolectric does not have. setRenderer runs the renderer on a thread of its own, as Android's GL
 * thread does: onSurfaceCreated, onSurfaceChanged with the view's size once it is laid out (the
 * display's until then), then onDrawFrame about 60 times a second. The GL it passes draws
 * nothing: glGenTextures hands out ids, glReadPixels reads opaque black, and every other call
 * does nothing and returns 0.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLHost extends ShadowGLSurfaceView
{
	@RealObject
	private GLSurfaceView view;
	private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<Runnable>();
	private volatile boolean paused;

	@Implementation
	protected void setRenderer(final GLSurfaceView.Renderer renderer)
	{
		Thread thread = new Thread("GLThread")
		{
			@Override
			public void run()
			{
				GL10 gl = newGL();
				int width = 0, height = 0;
				// The EGLConfig passed is null, whereas Android passes the config it chose.
				renderer.onSurfaceCreated(gl, null);
				while (true)
				{
					long start = System.currentTimeMillis();
					for (Runnable event; (event = events.poll()) != null; )
						event.run();
					DisplayMetrics dm = view.getResources().getDisplayMetrics();
					int w = view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
					int h = view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
					if (w != width || h != height)
						renderer.onSurfaceChanged(gl, width = w, height = h);
					if (!paused)
						renderer.onDrawFrame(gl);
					try
					{
						Thread.sleep(Math.max(1, 16 - (System.currentTimeMillis() - start)));
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation
	protected void queueEvent(Runnable r)
	{
		events.add(r);
	}

	@Implementation
	protected void requestRender()
	{
	}

	/**
	 * Only skips drawing; Android's onPause also releases the GL surface, and here
	 * onSurfaceCreated is not called again on resume.
	 */
	@Override
	@Implementation
	protected void onPause()
	{
		paused = true;
	}

	@Override
	@Implementation
	protected void onResume()
	{
		paused = false;
	}

	/**
	 * A GL10 (and GL11) whose calls draw nothing.
	 */
	public static GL10 newGL()
	{
		final AtomicInteger ids = new AtomicInteger();
		// Only GL11 is implemented, so a cast to GL11Ext fails, which it does not with Android's
		// GL object.
		return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) ->
		{
			if (method.getName().equals("glGenTextures"))
			{
				int n = (Integer) args[0];
				for (int i = 0; i < n; i++)
				{
					if (args[1] instanceof int[])
						((int[]) args[1])[(Integer) args[2] + i] = ids.incrementAndGet();
					else
						((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ids.incrementAndGet());
				}
			}
			else if (method.getName().equals("glReadPixels"))
			{
				if (args[6] instanceof IntBuffer)
				{
					IntBuffer b = (IntBuffer) args[6];
					for (int i = b.position(); i < b.limit(); i++)
						b.put(i, 0xFF000000);
				}
				else
				{
					ByteBuffer b = (ByteBuffer) args[6];
					for (int i = b.position(); i < b.limit(); i++)
						b.put(i, (byte) (i % 4 == 3 ? 0xFF : 0));
				}
			}
			Class<?> type = method.getReturnType();
			return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
		});
	}
}
