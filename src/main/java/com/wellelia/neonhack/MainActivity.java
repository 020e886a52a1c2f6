/*
 * Sets up the app and forwards its lifecycle, input and result events to the engine. onCreate
 * fills the shared ObjectRegistry and PixelEngineSettings slots and restores the sound, music and
 * ad flags from prefs. It then builds the sound system, database, purchase handler and analytics
 * and registers the Play services sign-in callback. Only after that does it call Engine.bootstrap,
 * which creates the GL view that becomes the content. The other overrides each hand their event to
 * the matching engine part, so they rely on onCreate having run first.
 */
package com.wellelia.neonhack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.wellelia.game.Database;
import com.wellelia.game.Global;
import com.wellelia.game.MyPixelIAP;
import com.wellelia.game.MyPixelPlayService;
import com.wellelia.pixelengine.Analytics.GooglePixelAnalytics;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.PixelPlayServices.PixelPlayService;
import com.wellelia.pixelengine.Sound.LibrarySound;
import com.wellelia.pixelengine.Sound.SoundSystemSoundPool;
import com.wellelia.pixelengine.SuperPool;

/**
 * The app's start: fills the slots the engine and the game need, starts the engine with its GL
 * view as the content, and passes the system's events on to the engine.
 */
public class MainActivity extends Activity
{
	/**
	 * Passed to the Database; raising it makes SQLiteOpenHelper run onUpgrade on the existing file
	 * the next time it is opened.
	 */
	private static final int DATABASE_VERSION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The engine's failure alert needs these three first.
		ObjectRegistry.gameActivity = this;
		ObjectRegistry.context = this;
		PixelEngineSettings.appTheme = R.style.AppTheme;

		ObjectRegistry.resources = getResources();
		PixelEngineSettings.GameName = getString(R.string.app_name);
		PixelEngineSettings.Platform = PixelEngineSettings.PlatformType.android;
		PixelEngineSettings.isSupportIAP = true;
		// Ads default to on; the no-ads purchase stores false under this same key, so that choice
		// holds across launches.
		PixelEngineSettings.isAdOn = PixelHelper.getPrefBoolean("isAdOn", true);
		PixelEngineSettings.showPromo = true;
		PixelEngineSettings.showRateMe = true;
		PixelEngineSettings.isSoundOn = PixelHelper.getPrefBoolean("isSoundOn", true);
		PixelEngineSettings.isMusicOn = PixelHelper.getPrefBoolean("isMusicOn", true);

		ObjectRegistry.superPool = new SuperPool();
		ObjectRegistry.soundSystem = new SoundSystemSoundPool(this);
		// The sound system gets the saved flags straight away, so the first sounds already follow
		// them.
		ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
		ObjectRegistry.soundSystem.setMusic(PixelEngineSettings.isMusicOn);
		ObjectRegistry.soundLibrary = new LibrarySound();
		ObjectRegistry.gameDatabase = new Database(this, DATABASE_VERSION);
		ObjectRegistry.pixelIAP = new MyPixelIAP();
		ObjectRegistry.analytics = new GooglePixelAnalytics("UA-00000000-1", "1.0");
		ObjectRegistry.analytics.onCreate();

		// The Play icons are enabled only once sign-in has connected.
		PixelPlayService.onCreate(true, new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				Global.googlePlayScreen.onConnected();
			}
		}, new MyPixelPlayService());

		// bootstrap runs against the slots filled above and creates ObjectRegistry.glSurfaceView,
		// so setContentView must come after it.
		new Engine().bootstrap();
		setContentView(ObjectRegistry.glSurfaceView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returns whatever the input system reports as handled.
		return ObjectRegistry.inputSystem.onTouchEvent(event);
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so the system's default back action does not run; the screen
		// manager decides what back does.
		ObjectRegistry.screenManager.doBackButton();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		ObjectRegistry.gameRenderer.onFocusChange(hasFocus);
	}

	/**
	 * The view pauses and resumes the renderer along with its GL thread.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		PixelPlayService.onPause();
		ObjectRegistry.soundSystem.pause();
		ObjectRegistry.glSurfaceView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ObjectRegistry.soundSystem.resume();
		ObjectRegistry.glSurfaceView.onResume();
		// The promotion dialog may not exist, so it is only resumed when set.
		if (Global.promotionDialog != null)
			Global.promotionDialog.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ObjectRegistry.analytics.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ObjectRegistry.analytics.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to the Play services wrapper after the default
		// handling.
		PixelPlayService.onActivityResult(requestCode, resultCode, data);
	}
}
