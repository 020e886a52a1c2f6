/*
 * Static helpers that work through ObjectRegistry's shared references. They read and write typed
 * SharedPreferences values, toggle sound and music and persist the new state, and show dialogs and
 * toasts. They also open a store page chosen by platform, look up resources and share screenshots.
 * All preference calls use one private file named after the package, so every getter and setter
 * here reads and writes the same store. Dialog and toast display is handed to
 * gameActivity.runOnUiThread, so ObjectRegistry.context and gameActivity must be set before these
 * helpers are used. Screenshot sharing is asynchronous: the renderer captures the image and passes
 * it to a callback that saves and shares it.
 */
package com.wellelia.pixelengine;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.Promotion.PixelPromotion;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PixelHelper {
	/**
	 * Every setter opens the package-named preference file and writes one key. commit() writes to
	 * disk synchronously on the calling thread before returning.
	 */
	public static void setPrefString(String key, String val){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, val);
		editor.commit();
	}
	
	public static void setPrefBoolean(String key, boolean val){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}
	
	public static void setPrefLong(String key, long val){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, val);
		editor.commit();
	}
	
	public static void setPrefInt(String key, int val){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, val);
		editor.commit();
	}
	
	public static void setPrefFloat(String key, float val){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, val);
		editor.commit();
	}
	
	/**
	 * A missing key yields the empty string; use the two-argument overload to choose another
	 * default.
	 */
	public static String getPrefString(String key){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}
	
	public static String getPrefString(String key, String defaultVal){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return settings.getString(key, defaultVal);
	}
	
	/**
	 * A missing key yields false.
	 */
	public static boolean getPrefBoolean(String key){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}
	
	public static boolean getPrefBoolean(String key, boolean defaultVal){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultVal);
	}
	
	public static long getPrefLong(String key, long defaultAmount){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return (settings.getLong(key, defaultAmount));
	}
	
	public static int getPrefInt(String key, int defaultAmount){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return (settings.getInt(key, defaultAmount));
	}
	
	public static float getPrefFloat(String key, float defaultAmount){
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return (settings.getFloat(key, defaultAmount));
	}
	
	/**
	 * Flips the in-memory flag, saves it under "isSoundOn" and pushes it to soundSystem, so the
	 * setting survives restarts. soundSystem must be set; checkValues enforces this.
	 */
	public static void toggleSound() {
		PixelEngineSettings.isSoundOn=!PixelEngineSettings.isSoundOn;
		setPrefBoolean("isSoundOn", PixelEngineSettings.isSoundOn);
		ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
	}
	
	/**
	 * This works like toggleSound, but the flag is stored under "isMusicOn" and sent to setMusic.
	 */
	public static void toggleMusic() {
		PixelEngineSettings.isMusicOn=!PixelEngineSettings.isMusicOn;
		setPrefBoolean("isMusicOn", PixelEngineSettings.isMusicOn);
		ObjectRegistry.soundSystem.setMusic(PixelEngineSettings.isMusicOn);
	}
	
	/**
	 * The builder is prepared on the caller's thread, and only create().show() runs on the UI
	 * thread, so the method returns before the dialog appears. The title comes from the app_name
	 * string resource, and the OK button has no listener, so it only dismisses the dialog.
	 */
	public static void alert(final String message) {
		final AlertDialog.Builder  bld = new AlertDialog.Builder(new ContextThemeWrapper(ObjectRegistry.context, PixelEngineSettings.appTheme));
		bld.setTitle(ObjectRegistry.context.getString(R.string.app_name));
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		
		DebugLog.w("PixelEngine","Showing alert dialog: " + message);
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable(){
			public void run (){
					bld.create().show();
			}
		});

		
	}
	
	/**
	 * Same as the full overload, but with no icon.
	 */
	public static void showDialog (String title, String message, String positiveButtonText, String negativeButtonText,
			final GenericCallback positiveCallback, final GenericCallback negativeCallback) {
		showDialog (title, message, positiveButtonText, negativeButtonText, positiveCallback, negativeCallback, null);
	}
	
	/**
	 * A null title leaves the dialog untitled. Each button runs its callback only when that
	 * callback is non-null, and either way the dialog closes. A non-null bitmap is scaled to
	 * 128x128 without filtering and set as the icon.
	 */
	public static void showDialog (String title, String message, String positiveButtonText, String negativeButtonText,
			final GenericCallback positiveCallback, final GenericCallback negativeCallback, final Bitmap bmp) {
		
		AlertDialog.Builder  builder = new AlertDialog.Builder(new ContextThemeWrapper(ObjectRegistry.context, PixelEngineSettings.appTheme));
		if (title!=null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (positiveCallback != null) {
					positiveCallback.doCallback();
				}
				return;
			}
		});
		builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (negativeCallback != null) {
					negativeCallback.doCallback();
				}
				return;
			}
		});
		if (bmp != null) {
			Resources res = ObjectRegistry.context.getResources(); 
			Bitmap bitmap = Bitmap.createScaledBitmap(bmp, 128, 128, false);
			builder.setIcon(new BitmapDrawable(res, bitmap));
		}
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable(){public void run (){builder.create().show();}});
	}
    /**
     * Holds the most recently shown toast. It is read and replaced only inside runnables on the UI
     * thread.
     */
    static Toast toast;
    /**
     * Passes 1000 as the duration argument to Toast.makeText.
     */
    public static void toast(final String message) {
        toast(message, 1000);
    }
	public static void toast(final String message, final int time) {
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable(){
			public void run (){

                // If there is an old toast, cancel it.
                if (toast != null) {
                    // Cancelling the previous toast makes rapid calls replace each other instead
                    // of queueing one after another.
                    toast.cancel();
                }
				toast = Toast.makeText(ObjectRegistry.context, message, time);
				toast.show();
			}
		});
		
	}
	
	/**
	 * Builds a store intent from PixelEngineSettings.Platform, which must be set; checkValues
	 * enforces this. android and amazon get a details URI built from marketID, and nook gets a
	 * custom action with marketID as an extra. slideme ignores marketID and uses fixed targets.
	 * The method returns false only when the launch throws while a promotion widget is open; every
	 * other path, including a failed launch with no widget, returns true.
	 */
	public static boolean gotoMarket(String marketID) 
	{
		Intent intent=null;
		String market;
		if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android)) {
			intent = new Intent(Intent.ACTION_VIEW);
    		market="market://details?id=" + marketID;
    	    intent.setData(Uri.parse(market));
		}
		else if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon)) {
			intent = new Intent(Intent.ACTION_VIEW);
    		market="amzn://apps/android?p=" + marketID;
    		intent.setData(Uri.parse(market));
		}
		else if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.nook)) {
			intent = new Intent();
    		intent.setAction("com.bn.sdk.shop.details"); 
    		intent.putExtra("product_details_ean",marketID);
		}
		else if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.slideme)) {
			intent = new Intent(Intent.ACTION_VIEW);
			// If the slideme manager app is installed, its own URI scheme is used; otherwise a web
			// page is opened.
			boolean isInstalled=PixelHelper.isApplicationInstalledByPackageName("com.slideme.sam.manager");
			if (isInstalled) {
				market="sam://details?bundleId=4a7b05c2-3e29-11e1-a703-00505690390e";
				intent.setData(Uri.parse(market));
			}
			else {
				market="http://slideme.org/application/rapid-toss-0#fivestar-form-node-176473";
				intent.setData(Uri.parse(market));
			}
		}
	    // Any exception from startActivity is caught and shown to the user as an alert instead of
	    // being propagated.
	    try {
	    	ObjectRegistry.context.startActivity(intent);

	    }
	    catch (Exception ex) {
	    	alert("Market is currently not available.");
            if (PixelPromotion.widget!=null) {
                // The wrapped action closes the promotion widget and then calls deactivate on
                // itself, so it runs once after the delay of 1500 set below.
                DelayAction delayClose = new DelayAction();
                delayClose.addAction(new Action() {
                    public void update() {
                        PixelPromotion.widget.closeWidget();
                        deactivate();
                    }
                });
                delayClose.setTimeToFinish(1500);
                ObjectRegistry.actionManager.add(delayClose);
                return false;
            }
	    }
		return true;
	}
	
	/**
	 * Unlike hideNavBar, this does not check glSurfaceView for null.
	 */
	public static void setKeepScreenOn(boolean keepScreenOn){
		ObjectRegistry.glSurfaceView.setKeepScreenOn(keepScreenOn);
	}
	
	public static void hideNavBar(){
		// This does nothing when the view is not set or when the API level is below Ice Cream
		// Sandwich. SYSTEM_UI_FLAG_LOW_PROFILE dims the system bars rather than hiding them.
		if (ObjectRegistry.glSurfaceView != null  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ObjectRegistry.glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}
	
	/**
	 * getIdentifier returns 0 when no string resource has that name, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public static String getStringResourceByName(String name)  {
		String packageName = ObjectRegistry.context.getPackageName();
		int resId = ObjectRegistry.context.getResources()
				                  .getIdentifier(name, "string", packageName);
		return ObjectRegistry.context.getString(resId);        
	}
	
	public static String getStringResourceById(int id) {
		return ObjectRegistry.context.getString(id);
	}
	
	
	/**
	 * Does a linear scan of all installed packages for an exact name match. It returns false when
	 * either the list or packageName is null.
	 */
	public static boolean isApplicationInstalledByPackageName(String packageName)
	{
		 final List<PackageInfo> packages = ObjectRegistry.gameActivity.getPackageManager().getInstalledPackages(0);
		 if(packages!=null) {
			 if(packageName!=null) {
				 for (final PackageInfo packageInfo : packages) {
					 if (packageName.equals(packageInfo.packageName)) {
						 return true;
					 }
				 }
			 }
		 }
		 return false;
	}
	
	/**
	 * Asks the renderer for a screenshot and supplies a callback that receives the bitmap. The
	 * callback saves it as a PNG named picName in external storage and shares it. The cleanup
	 * callback runs after sharing succeeds and also after any exception.
	 */
	public static void shareScreenshot(final String title, final String picName, final GenericCallback cleanup, final String shareMessage, final String targetApp) {
		GenericCallbackWithObj resume = new GenericCallbackWithObj() {
			
			@Override
			public void doCallback(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            // try-with-resources closes the output stream on success and on every exception.
            File save_dir = Environment.getExternalStorageDirectory();
            // The stream is closed on success and on any exception.
            try (FileOutputStream out = new FileOutputStream(save_dir + "/" + picName)) {

            	// Others may read the picture but not replace it.
            	File f = new File(save_dir, picName);
            	// The file is made world-readable before the PNG is written. waitFor blocks until
            	// the chmod process exits.
            	f.setReadable(true, false);
            	Runtime.getRuntime().exec(new String[] { "chmod", "644", f.getAbsolutePath() }).waitFor();

            	// Writes the screenshot to the open stream as a PNG; for this lossless format, the
            	// quality argument of 100 has no effect.
            	bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);				

            	Intent share = new Intent(Intent.ACTION_SEND);
            	share.setType("image/png");
            	// The image is attached as a file URI, with shareMessage as its text and a fixed
            	// subject and title.
            	share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + save_dir + "/" + picName));
            	share.putExtra(Intent.EXTRA_TEXT, shareMessage);
            	share.putExtra(Intent.EXTRA_SUBJECT, "Check Out My Highscore!");
            	share.putExtra(Intent.EXTRA_TITLE,   "Check Out My Highscore!");

            	// With a targetApp, the first matching activity whose class name contains
            	// targetApp as a substring is launched directly. If none match, nothing is
            	// launched, but cleanup still runs.
            	if (targetApp != null) {
					final PackageManager pm = ObjectRegistry.gameActivity.getPackageManager();
					List<ResolveInfo> activities = pm.queryIntentActivities(share,  0);
					for (final ResolveInfo app : activities) {
						if (app.activityInfo.name.contains(targetApp)){
							final ActivityInfo activity=app.activityInfo;
							final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
							share.addCategory(Intent.CATEGORY_LAUNCHER);
							// Build.VERSION.SDK is a string, so it is parsed here.
							// FLAG_ACTIVITY_CLEAR_TASK is added only on Honeycomb and later.
							if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB)
							     share.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							else share.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_CLEAR_TASK);

							share.setComponent(name);
							ObjectRegistry.gameActivity.startActivity(share);	
							break;
						}
					}
            	}
            	else{
            		// Without a targetApp, the user picks the receiving app from a chooser titled
            		// with title.
            		ObjectRegistry.gameActivity.startActivity(Intent.createChooser(share, title));
            	}
            	cleanup.doCallback();
			}catch(Exception e){
				// The exception text is shown as a toast, and cleanup still runs so the caller can
				// restore its state.
				PixelHelper.toast(e.toString());
				cleanup.doCallback();
			}
			}
			
			@Override
			public void doCallback() {
				
			}
		};

		takeScreenshot(resume);
		
	}
	
	/**
	 * BitmapFactory.decodeResource returns null if the resource cannot be decoded as an image.
	 */
	public static Bitmap getBitmapFromResource(int resource){
		return BitmapFactory.decodeResource(ObjectRegistry.context.getResources(), resource);
	}
	
	/**
	 * Passes a null targetApp, so the share always goes through the chooser.
	 */
	public static void shareScreenshot (String title, final String picName, final GenericCallback cleanup, final String shareMessage) {
		shareScreenshot(title, picName , cleanup, shareMessage, null);
	}
	
	/**
	 * The renderer captures the frame and calls resume with the image; shareScreenshot's callback
	 * casts that object to Bitmap.
	 */
	public static void takeScreenshot(GenericCallbackWithObj resume){
		ObjectRegistry.gameRenderer.takeScreenshot(resume);
	}

	
	public static void getInfoFromWeb(final String platform, final String gameKey, final GenericCallbackWithObj onSuccess, final GenericCallbackWithObj onFail) {
		Runnable run = new Runnable () {
			public void run() {
			}
		};
		ObjectRegistry.gameActivity.runOnUiThread(run);
	}
	
	public static void getMarketIDFromWeb() {
		Runnable run = new Runnable () {
			public void run() {
				GenericCallbackWithObj onSuccess = new GenericCallbackWithObj(){
					@Override
					public void doCallback(Object obj) {
					}

					@Override
					public void doCallback() {
					}
				};

				GenericCallbackWithObj onFail = new GenericCallbackWithObj(){
					@Override
					public void doCallback(Object obj) {
					}

					@Override
					public void doCallback() {
					}
				};

				// The platform is passed as its enum name through String.valueOf, so an unset
				// Platform becomes "null" instead of throwing.
				PixelHelper.getInfoFromWeb(String.valueOf(PixelEngineSettings.Platform), PixelEngineSettings.GameName, onSuccess, onFail);
			}
		};
		ObjectRegistry.gameActivity.runOnUiThread(run);
	}
	
}
