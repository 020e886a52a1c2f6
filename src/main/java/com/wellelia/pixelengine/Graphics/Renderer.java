/*
 * Declares what the engine needs from its GL renderer beyond the platform callbacks: texture
 * deletion and reload hooks, screenshots, queued callbacks, a wait for drawing, pause, resume and
 * focus. The constructor keeps neither argument, so subclasses must store them.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;

/**
 * The engine's side of the GL thread. The view calls the three GL callbacks; the engine and the
 * game call the rest from other threads.
 */
public abstract class Renderer implements android.opengl.GLSurfaceView.Renderer
{
	/**
	 * A public flag that only subclasses or outside code set; this class never writes it.
	 */
	public boolean TexturesReady;
	protected GenericCallback onFocusChangeCallback;
	
	public Renderer(Context context, boolean isPerformance)
	{
	}
	
	public abstract void requestDeleteTextures();
	public abstract void takeScreenshot(GenericCallbackWithObj callback);
	public abstract void requestCallback(GenericCallback callback);
	public abstract void requestTextureLoadCallback(GenericCallback callback);
	public abstract void waitDrawingComplete();
	public abstract void onResume();
	public abstract void onPause();
	public abstract boolean hasFocus();
	public abstract void onFocusChange(boolean hasFocus);
}
