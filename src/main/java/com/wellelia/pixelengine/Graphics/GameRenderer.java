/*
 * Renders one frame per onDrawFrame call on the GL thread. It first services the texture reload,
 * text-texture load, delete and queued-callback requests that other threads raise through the
 * request methods. It then blocks on mDrawLock until a new or unlocked draw queue arrives, draws
 * each valid element, and can read the frame back into a Bitmap for a screenshot callback. The
 * request methods only set flags and add callbacks under the list's lock; the work and the
 * callbacks run later on the rendering thread. Only setDrawQueue, unlockDrawQueue,
 * requestTextureLoadCallback and onPause release the wait.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer extends Renderer
{
	/**
	 * Elements are drawn in index order, and depth testing is off, so later entries are drawn over
	 * earlier ones; setDrawQueue replaces the queue only under mDrawLock.
	 */
	private TFixedSizeArray<RenderElement> mDrawQueue;
	/**
	 * Set by takeScreenshot, then used for one capture at the end of the next drawn frame and
	 * cleared.
	 */
	private GenericCallbackWithObj screenshotCallback;
	private boolean isPerformance;
	private boolean mRequestReloadAll;
	
	public GameRenderer(Context context, boolean isPerformance)
	{
		super(context, isPerformance);
		this.isPerformance = isPerformance;
		textureReadyCallback = new ArrayList<GenericCallback>();
		textReadyCallback = new ArrayList<GenericCallback>();
		onGLCallback = new ArrayList<GenericCallback>();
	}

	private boolean isPaused = false;

	private boolean mHasFocus = false;
	public Object mDrawLock = new Object();
	private boolean mCallbackRequested = false;
	private ArrayList<GenericCallback> onGLCallback;
	
	private boolean mReloadTexturesRequested = false;
	private boolean mLoadTextTexturesRequested = false;
	private boolean mRequestDeleteAll = false;
	private boolean mRequestDelete = false;
	
	/**
	 * Guarded by mDrawLock; while false, onDrawFrame waits. It starts true so the first frame does
	 * not block.
	 */
	public boolean mDrawQueueChanged = true;
	private ArrayList<GenericCallback> textureReadyCallback;
	private ArrayList<GenericCallback> textReadyCallback;
	private short TextureRequestCount = 0; 
	private short TextureLoadCount = 0;
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		final ContextParameters param = ObjectRegistry.contextParameters;

		if (!isPaused)
		{

			// Flagging every texture and then setting both load flags makes the reload happen in
			// this same frame, in the two blocks below.
			if(mRequestReloadAll)
			{
				ObjectRegistry.libraryPrimative.flagAllForReload();
				ObjectRegistry.libraryPrimativeText.flagAllForReload();
				mReloadTexturesRequested = true;
				mLoadTextTexturesRequested = true;
				mRequestReloadAll = false;

			}
			if(mReloadTexturesRequested)
			{
				synchronized (textureReadyCallback) {
				ObjectRegistry.libraryPrimative.loadAll(ObjectRegistry.context, gl);
				
				// Texture-ready callbacks wait until the loads reach the requests. With two
				// requests, the first loading frame brings the count to 1 and the second to 2, and
				// only then do the callbacks run and both counters return to 0; a reload-all with no
				// request pending finishes in its first frame.
				TextureLoadCount++;
				if(TextureLoadCount >= TextureRequestCount){
				
					mReloadTexturesRequested = false;
					TexturesReady = true;
					TextureRequestCount = 0;
					TextureLoadCount = 0;
					
					for(GenericCallback callback: textureReadyCallback)
					{
						callback.doCallback();
					}
					textureReadyCallback.clear();
				}
				}
			}
			if(mLoadTextTexturesRequested)
			{
				synchronized (textReadyCallback) {
				ObjectRegistry.libraryPrimativeText.loadAll(ObjectRegistry.context, gl);
				mLoadTextTexturesRequested = false;
				for(GenericCallback callback: textReadyCallback)
				{
					callback.doCallback();
				}
				textReadyCallback.clear();
				}
			}
			
			// Delete-all only marks entries; setting mRequestDelete lets the next block release
			// them in the same frame.
			if(mRequestDeleteAll)
			{
				ObjectRegistry.libraryPrimative.flagAllForDelete();
				ObjectRegistry.libraryPrimativeText.flagAllForDelete();
				mRequestDeleteAll = false;
				mRequestDelete = true;
			}
			
			if(mRequestDelete)
			{
				ObjectRegistry.libraryPrimative.removeMarkForDelete(gl);
				ObjectRegistry.libraryPrimativeText.removeMarkForDelete(gl);
				mRequestDelete = false;
			}
			
			// Queued callbacks run after the loads and deletes above and before the draw wait
			// below.
			if(mCallbackRequested)
			{
				synchronized (onGLCallback) {
				for(GenericCallback callback:onGLCallback)
				{
					callback.doCallback();
				}
				onGLCallback.clear();
				mCallbackRequested = false;
				}
			}
			synchronized (mDrawLock) {
				
				// Blocks the GL thread until another thread sets mDrawQueueChanged and notifies;
				// interrupts are ignored and the loop checks the flag again.
				while(!mDrawQueueChanged)
				{
					try {
						
						mDrawLock.wait();
					}
					catch (InterruptedException e) {
						
					}
				}

				if(!mDrawQueueChanged){
					return;
				}
				
				// Cleared so the next frame waits again unless something new is queued or
				// unlocked.
				mDrawQueueChanged = false;
				
				// Set GL
				OpenGLSystem.setGL(gl);
				PrimativeTexture.beginDrawing(gl, param.viewWidth, param.viewHeight);

				// Do the drawing
				
				if (mDrawQueue != null && mDrawQueue.getCount() > 0) {
					
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
					final int count = mDrawQueue.getCount();
					final Object[] array = mDrawQueue.getArray();

					RenderElement el;
					for (int i = 0; i < count; i++) 
					{
						// Only continue if element is valid
						el = (RenderElement) array[i];
						// Null slots and invalid elements are skipped, and elements without an
						// image are passed over too.
						if(el == null || !el.isValid) continue;
						if(el.image != null)
						{
							// Flip is stored on the image, so it is set again for each element
							// before that element draws it.
							el.image.setFlip(el.horzFlip, el.vertFlip);
							el.image.draw(el);
						}
					}
					PrimativeTexture.endDrawing(gl);
					
					// End with drawing

					// Release GL
					OpenGLSystem.setGL(null);
				}
				
				//Take ScreenShot at the end
				if (screenshotCallback != null) {

					int w = ObjectRegistry.contextParameters.viewWidth;
					int h = ObjectRegistry.contextParameters.viewHeight;
					int x=0;
					int y=0;
					// With x and y both 0 the read buffer holds w*h ints, one RGBA pixel each, the
					// same size as the output array.
					int b[] = new int[(y + h) * w];
					int bt[] = new int[w * h];
					IntBuffer ib = IntBuffer.wrap(b);
					ib.position(0);
					gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

					// remember, that OpenGL bitmap is incompatible with Android bitmap
					// and so, some correction need.
					for (int i = 0, k = 0; i < h; i++, k++) {
						for (int j = 0; j < w; j++) {
							// Keeps the alpha and green bits and swaps the byte at bits 0-7 with
							// the one at bits 16-23, exchanging red and blue. Row i goes to row
							// h-1-i because GL returns the bottom row first; for w=2 and h=2,
							// b[0..1] lands in bt[2..3].
							int pix = b[i * w + j];
							int pb = (pix >> 16) & 0xff;
							int pr = (pix << 16) & 0x00ff0000;
							int pix1 = (pix & 0xff00ff00) | pr | pb;
							bt[(h - k - 1) * w + j] = pix1;
						}
					}

					Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
					screenshotCallback.doCallback(sb);
					// Cleared so one request yields one bitmap.
					screenshotCallback = null;
				}
			}
		}
	}
	
	public void takeScreenshot(GenericCallbackWithObj callback)
	{
		screenshotCallback = callback;
	}
	
	/**
	 * Swapping the queue also clears the pause and wakes a waiting onDrawFrame.
	 */
	public void setDrawQueue(TFixedSizeArray<RenderElement> drawQueue)
	{
		synchronized(mDrawLock){
			mDrawQueue = drawQueue;
			mDrawQueueChanged = true;
			isPaused = false;
			mDrawLock.notify();
		}
	}
	
	/**
	 * Lets the current queue be drawn again without replacing it.
	 */
	public void unlockDrawQueue(){
		synchronized (mDrawLock) {
			mDrawQueueChanged = true;
			mDrawLock.notify();
		}
	}
	
	public void setFocusChangeCallback(GenericCallback onFocusChange)
	{
		onFocusChangeCallback = onFocusChange;
	}
	
	@Override
	public void requestCallback(GenericCallback callback)
	{
		synchronized (onGLCallback) {
		// A null callback is not stored, but the request flag is still set.
		if(callback != null){
			onGLCallback.add(callback);
		}
		mCallbackRequested = true;
		}
	}
	
	public void requestTextLoadCallback(GenericCallback callback)
	{		
		synchronized (textReadyCallback) {
		if(callback != null)
		{
			textReadyCallback.add(callback);
		}
		
		mLoadTextTexturesRequested = true;
		}
	}
	@Override
	public void requestTextureLoadCallback(GenericCallback callback)
	{
		synchronized (textureReadyCallback) {
		if(callback != null)
		{
			textureReadyCallback.add(callback);
		}
		
		// Each request adds one loading frame that must pass before the ready callbacks run.
		TextureRequestCount ++;
		mReloadTexturesRequested = true;
		}
		
		// Waking the draw wait lets the current frame finish, so the next onDrawFrame reaches the
		// load step instead of staying blocked until a new draw queue arrives.
		synchronized (mDrawLock) 
		{
			
			mDrawQueueChanged = true;
			mDrawLock.notify();
		}
	}
	
	public void requestDeleteAllTextures()
	{
		// Only sets a flag; the next unpaused frame marks every texture and deletes them.
		mRequestDeleteAll = true;
	}
	
	public void requestReloadAllTextures()
	{
		// Only sets a flag; the next unpaused frame flags all textures for reload, loads them, and
		// then runs the texture and text callbacks.
		mRequestReloadAll = true;
	}

	public void requestDeleteTextures()
	{
		mRequestDelete = true;
	}

	@Override
	public synchronized void waitDrawingComplete()
	{
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Performance mode picks the fastest perspective hint, flat shading and no dithering;
		// otherwise it picks the nicest hint, smooth shading and dithering.
		if(isPerformance){
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
			gl.glShadeModel(GL10.GL_FLAT);
			gl.glDisable(GL10.GL_DITHER);
		}
		else{
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glEnable(GL10.GL_DITHER);
		}
		gl.glClearColor(0, 0, 0, 1);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_POINT_SMOOTH);
		gl.glDisable(GL10.GL_LIGHTING);
		// GL_REPLACE makes drawn fragments take the texture colour directly, ignoring the current
		// vertex colour.
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onResume()
	{
		isPaused = false;
	}

	@Override
	public synchronized void onPause()
	{
		// Sets the pause flag and wakes a waiting frame, which then finishes drawing the current
		// queue once. Later frames skip all work until onResume or setDrawQueue clears the pause.
		synchronized(mDrawLock)
		{
			mDrawQueueChanged = true;
			isPaused = true;
			mDrawLock.notify();
		}
	}

	@Override
	public boolean hasFocus()
	{
		return mHasFocus;
	}

	@Override
	public void onFocusChange(boolean hasFocus)
	{
		// Focus is stored before the callback runs, so the callback reads the new value through
		// hasFocus.
		mHasFocus = hasFocus;
		if (onFocusChangeCallback != null)
			onFocusChangeCallback.doCallback();
	}
}
