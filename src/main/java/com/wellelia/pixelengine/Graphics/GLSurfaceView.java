/*
 * Keeps its own reference to the engine Renderer and brackets the platform view's lifecycle with
 * it: the renderer's onPause runs before the view's, and its onResume after.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;

/**
 * Android's GLSurfaceView, telling the engine's Renderer of pause and resume. The GL thread may
 * wait in onDrawFrame for a draw queue, so the renderer wakes it before the view pauses that
 * thread and waits for it.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	private com.wellelia.pixelengine.Graphics.Renderer mRenderer;
	
	public GLSurfaceView(Context context)
	{
		super(context);
	}
	
	public void setRenderer(com.wellelia.pixelengine.Graphics.Renderer renderer)
	{
		// Only this overload sets mRenderer, and onPause and onResume call it with no null check.
		mRenderer = renderer;
		super.setRenderer(renderer);
	}
	
	@Override
	public void onPause()
	{
		mRenderer.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		mRenderer.onResume();
	}
}
