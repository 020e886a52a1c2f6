/*
 * Boots and stops the game engine. bootstrap stores itself and every engine system in
 * ObjectRegistry, sizes the game view from the display, puts a blocking logo screen on the
 * transition layer and starts the engine and load threads. The engine thread later calls
 * bootstrap2 and then toggleEngineThread, moving its state from Loading through ReadyWait to
 * Running. stopEngine ends both threads.
 */
package com.wellelia.pixelengine;

import android.util.DisplayMetrics;

import com.wellelia.game.Screens.LogoScreen;
import com.wellelia.pixelengine.Actions.ActionManager;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Graphics.ContextParameters;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.Graphics.GameRenderer;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeBitmap;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.Graphics.RenderSystem;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Utility.DiskCache;
import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * Starts and stops the engine. bootstrap runs in the Activity's onCreate after the Activity has
 * filled its slots; bootstrap2 and toggleEngineThread are called by the logo screen on the engine
 * thread, once loading is done and once the logo has shown long enough.
 */
public class Engine
{
	private Screen mLogo;

	/**
	 * Checks the Activity's setup, builds the engine's systems and its GL view, shows the logo and
	 * starts the engine and load threads.
	 */
	public void bootstrap()
	{
		ObjectRegistry.engine = this;
		// checkValues runs against the slots the Activity filled, so MainActivity must fill them
		// before calling bootstrap.
		ObjectRegistry.checkValues();

		// The view fills the display. The game is laid out in units of the 480x800 reference size,
		// scaled to fit the view.
		DisplayMetrics dm = ObjectRegistry.resources.getDisplayMetrics();
		ContextParameters param = new ContextParameters();
		param.viewWidth = dm.widthPixels;
		param.viewHeight = dm.heightPixels;
		param.densityScale = dm.density;
		// Example: a 720x1280 display gives min(720/480, 1280/800) = 1.5, so the game view is 480
		// by round(853.3) = 853 units, with halves of 240 and 426.5. The longer side gets extra
		// room instead of stretching.
		param.gameScale = Math.min((float)param.viewWidth / PixelEngineSettings.DefaultDisplayWidth, (float)param.viewHeight / PixelEngineSettings.DefaultDisplayHeight);
		param.viewWidthInGame = Math.round(param.viewWidth / param.gameScale);
		param.viewHeightInGame = Math.round(param.viewHeight / param.gameScale);
		param.halfViewWidthInGame = param.viewWidthInGame / 2f;
		param.halfViewHeightInGame = param.viewHeightInGame / 2f;
		ObjectRegistry.contextParameters = param;

		// The systems are created before the threads start, since the engine thread uses them from
		// its first frame.
		ObjectRegistry.timeSystem = new TimeSystem();
		ObjectRegistry.screenManager = new ScreenManager();
		ObjectRegistry.inputSystem = new InputSystem();
		ObjectRegistry.actionManager = new ActionManager();
		ObjectRegistry.camera = new CameraEntity();
		ObjectRegistry.renderSystem = new RenderSystem();
		ObjectRegistry.gameRenderer = new GameRenderer(ObjectRegistry.context, false);
		ObjectRegistry.libraryPrimative = new LibraryPrimativeBitmap(ObjectRegistry.resources);
		ObjectRegistry.libraryPrimativeText = new LibraryPrimativeText();
		ObjectRegistry.libraryDrawableImage = new LibraryDrawableImage();
		ObjectRegistry.diskCache = new DiskCache();
		ObjectRegistry.glSurfaceView = new GLSurfaceView(ObjectRegistry.context);
		// The renderer must exist before setRenderer, so the view is created last.
		ObjectRegistry.glSurfaceView.setRenderer(ObjectRegistry.gameRenderer);

		// LogoScreen's own activate does nothing, so it is put on the transition layer here. It
		// blocks, so back presses stop at it.
		mLogo = new LogoScreen();
		// The logo's textures and allocation are done here on the calling thread, before any
		// thread starts drawing it.
		mLogo.preloadTextures();
		mLogo.allocate();
		mLogo.activate();
		mLogo.setBlocking(true);
		ObjectRegistry.engineThread = new EngineThread(mLogo);
		ObjectRegistry.loadthread = new LoadThread();
		ObjectRegistry.screenManager.addToTransitionLayer(mLogo);
		// Asks the renderer to load the textures requested so far, such as the logo's, with no
		// callback.
		ObjectRegistry.gameRenderer.requestTextureLoadCallback(null);

		// Both threads start only after every slot is set, so neither sees a half-built engine.
		ObjectRegistry.engineThread.start();
		ObjectRegistry.loadthread.start();
	}

	/**
	 * Runs once loading is Ready: the textures and texts that loading allocated go to GL, then the
	 * engine waits for the logo to hand over.
	 */
	public void bootstrap2(EngineThread thread)
	{
		ObjectRegistry.gameRenderer.requestTextureLoadCallback(null);
		((GameRenderer)ObjectRegistry.gameRenderer).requestTextLoadCallback(null);
		// ReadyWait keeps the engine thread drawing only the logo until toggleEngineThread.
		thread.mEngineState = EngineThread.EngineState.ReadyWait;
	}

	/**
	 * Ends the logo and lets the screens that loading activated show.
	 */
	public void toggleEngineThread()
	{
		// Running is set before the logo is removed, so the screens that loading activated are
		// updated from the next frame.
		ObjectRegistry.engineThread.mEngineState = EngineThread.EngineState.Running;
		mLogo.deactivate();
		ObjectRegistry.screenManager.removeFromTransitionLayer(mLogo);
	}

	/**
	 * Returns once both threads have ended. Sound is released last.
	 */
	public void stopEngine()
	{
		ObjectRegistry.engineThread.stopThread();
		try
		{
			// An interrupted wait is ignored and shutdown goes on.
			ObjectRegistry.loadthread.join();
		}
		catch (InterruptedException e)
		{
		}
		ObjectRegistry.soundSystem.release();
	}
}
