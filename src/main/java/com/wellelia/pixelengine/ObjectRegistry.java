/*
 * Holds one public static reference for each engine subsystem, plus the Android Activity, Context
 * and Resources, so that any class can reach another without passing references around. Every
 * field starts as null and is filled in elsewhere as each object is created; nothing here creates
 * them. checkValues is a startup guard. It inspects a subset of these fields and several
 * PixelEngineSettings values, and if any is missing it shows an alert through PixelHelper and
 * throws. That alert is built from context and appTheme and is posted through gameActivity.
 */
package com.wellelia.pixelengine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.wellelia.pixelengine.Actions.ActionManager;
import com.wellelia.pixelengine.Analytics.PixelAnalytics;
import com.wellelia.pixelengine.Database.GameDatabase;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Events.EventManager;
import com.wellelia.pixelengine.Graphics.ContextParameters;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.Graphics.Grid;
import com.wellelia.pixelengine.Graphics.LibraryDrawableAnimation;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimative;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.Graphics.RenderSystem;
import com.wellelia.pixelengine.Graphics.Renderer;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Physics.PhysicsSystem;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Sound.LibrarySound;
import com.wellelia.pixelengine.Sound.SoundSystem;
import com.wellelia.pixelengine.Utility.DiskCache;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.VibrationSystem.VibrationSystem;
import com.google.android.gms.common.api.GoogleApiClient;

// This store objects as they are created and then others can access with decoupled method calls.
public class ObjectRegistry {
	/**
	 * PixelHelper uses this Activity to post dialogs, toasts and other work to the UI thread, to
	 * read the PackageManager and to launch share intents.
	 */
	public static Activity gameActivity;
	public static Renderer gameRenderer;
	public static RenderSystem renderSystem;
	public static PhysicsSystem physicsSystem;
	public static SoundSystem soundSystem;
	public static InputSystem inputSystem;
	public static VibrationSystem vibrationSystem;
	public static PixelIAP pixelIAP;
	public static PixelAnalytics analytics;
	public static Engine engine;
	public static EngineThread engineThread;
	public static LoadThread loadthread;
	public static EventManager eventManager;
	public static ActionManager actionManager;
	public static CameraEntity camera;
	public static LibrarySound soundLibrary;
	public static LibraryDrawableImage libraryDrawableImage;
	public static LibraryDrawableAnimation libraryAnimation;
	public static LibraryPrimative libraryPrimative;
	public static LibraryPrimativeText libraryPrimativeText;
	public static ScreenManager screenManager;
	public static ContextParameters contextParameters;
	public static TimeSystem timeSystem;
	public static GameDatabase gameDatabase;
	public static DiskCache diskCache;
	public static GoogleApiClient googleApiClient;
	public static Grid grid;
	public static SuperPool superPool;
	public static GLSurfaceView glSurfaceView;
	/**
	 * PixelHelper reads preferences, strings and resources through this Context, builds dialogs on
	 * it and starts store intents with it.
	 */
	public static Context context;
	public static Resources resources; 
	
	/**
	 * Every check runs even after one has failed, and each failure overwrites errormsg. When
	 * several fail, the message names the last one in order. For example, if both context and
	 * analytics are null, the analytics message is the one shown. Eight conditions are always
	 * checked; pixelIAP is checked only when IAP support is on.
	 */
	public static void checkValues() {
		boolean exception = false;
		String errormsg = "";
		
		if (ObjectRegistry.gameActivity == null) {
			exception = true;
			errormsg = "ObjectRegistry.gameActivity: Please set this in your Activity's OnCreate.";
		}
		// GameName defaults to the empty string in PixelEngineSettings, so this check fails until
		// the game assigns a name.
		if (PixelEngineSettings.GameName.length() == 0) {
			exception = true;
			errormsg = "PixelEngineSettings: GameName needs to be set.";
		}
        if (PixelEngineSettings.Platform == null) {
        	exception = true;
			errormsg = "PixelEngineSettings: Platform needs to be set.";
		}
        
        if(ObjectRegistry.context == null) {
			exception = true;
			errormsg = "ObjectRegistry: context is null and needs to be set.";
		}
        if(ObjectRegistry.resources == null) {
			exception = true;
			errormsg = "ObjectRegistry: resources is null and needs to be set.";
		}
        
        if(ObjectRegistry.superPool == null) {
			exception = true;
			errormsg = "ObjectRegistry: superPool is null and needs to be set.";
		}

        if(ObjectRegistry.soundSystem == null) {
			exception = true;
			errormsg = "ObjectRegistry: soundSystem is null and needs to be set.";
		}
       
        if(ObjectRegistry.analytics == null) {
			exception = true;
			errormsg = "ObjectRegistry: analytics is null and needs to be set.";
		}
        
        // pixelIAP is required only when isSupportIAP is true, and that flag defaults to false.
        if(PixelEngineSettings.isSupportIAP) {
            if (ObjectRegistry.pixelIAP == null) {
                exception = true;
                errormsg = "ObjectRegistry: pixelIAP is null and needs to be set.";
            }
        }
		
        // appTheme is passed as the theme resource id to ContextThemeWrapper for every PixelHelper
        // dialog, and its default of 0 is rejected here.
        if (PixelEngineSettings.appTheme == 0) {
			exception = true;
			errormsg = "PixelEngineSettings: appTheme is 0 and needs to be set.";
		}
		
		// alert only posts the dialog to the UI thread and returns, so the exception is thrown
		// right away rather than after the user dismisses the dialog.
		if (exception) {
			PixelHelper.alert(errormsg);
			throw new NullPointerException(errormsg);
		}

	}
}
