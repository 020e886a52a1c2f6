/*
 * Shows a blocking share panel that slides up from the bottom with two tap areas: one sends an
 * image straight to the first installed activity whose class name contains "twitter", the other
 * opens the system chooser. init must run first; it builds one reusable ACTION_SEND intent, looks
 * up the Twitter activity and creates the single instance held in self. show queues a short delay,
 * plays the shutter sound, captures the screen, writes it to a FileProvider Uri in bitmapUri,
 * flashes white in and out and then opens the panel, while showWithoutScreenshot opens it at once
 * with whatever bitmapUri already holds. The panel closes on back or on a touch outside the white
 * bar, and the cleanup callback runs once when the slide-out ends. The intent, messages, Uri and
 * instance are static, so every call shares them.
 */
package com.wellelia.pixelengine.Promotion;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.R;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.UI.TouchButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocking screen, set in the constructor; the static entry points all work on the one instance
 * kept in self.
 */
public class Share extends Screen
{
	/**
	 * Dimming overlay, 1.5 times the view in each axis so it covers the whole view; open fades its
	 * alpha from 0 to 0.5.
	 */
	private UIObject bg;

	private UIObject container;
	/**
	 * Parent of every panel part, so the MoveToPos effects in open and deactivate move the bar,
	 * buttons, icons and labels together.
	 */
	private UIObject slider;
	private UIObject twitterIcon;
	private TouchButton twitterButton;
	private UIObject moreIcon;
	private TouchButton moreButton;
	/**
	 * Full-screen white quad kept at alpha 0, raised to 1 and back to 0 around each screenshot.
	 */
	UIObject flash;

	private UIObject div1;

	private UIObject twitterLabel;

	private UIObject moreLabel;

	/**
	 * Package-private so the nested TakeScreenshotAction can play it.
	 */
	static Sound shutter;
	private static Sound click;
	
	/**
	 * Only the "twitter" key is ever stored; if no matching activity exists the key is absent and
	 * get returns null.
	 */
	private static Map<String, ComponentName> appNames;

	/**
	 * Sent as EXTRA_STREAM by both buttons; set by a saved screenshot or by
	 * setImageToShareFromDrawable, and null until one of them runs or if saving failed.
	 */
	static Uri bitmapUri;

	static Share self;
	
	/**
	 * One intent serves both buttons, so each button callback sets again the category, component
	 * and text that the other may have changed.
	 */
	private static Intent shareIntent;

	private static String message;
	/**
	 * Used for the Twitter button when not null; otherwise message is sent there too.
	 */
	private static String twitterMessage;
	/**
	 * Title of the system chooser opened by the More button.
	 */
	private static String promptMessage;

	private static GenericCallback genericShare;

	/**
	 * Run at most once per showing: after the slide-out finishes or when screenshot handling
	 * throws, then set to null so it cannot run again.
	 */
	GenericCallback cleanup;

	/**
	 * Cleared by open and set only after startActivity returns without throwing.
	 */
	public static boolean isShared = false;

	public static void init() 
	{
		// Without a sound library nothing is set up and self stays null; show then fails on
		// self.slider, while showWithoutScreenshot and takeScreenshot just return.
		if (ObjectRegistry.soundLibrary != null)
		{
			shutter = ObjectRegistry.soundLibrary.getSound(R.raw.shutter);
			click = ObjectRegistry.soundLibrary.getSound(R.raw.click);

			appNames = new HashMap<String, ComponentName>();

			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/png");

			PackageManager pm = ObjectRegistry.gameActivity.getPackageManager();

			// Lists activities that accept an image/png send; the loop keeps the first whose class
			// name contains "twitter" (case-sensitive) and stops there.
			List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
			for (ResolveInfo app : activityList) {

				if (app.activityInfo.name.contains("twitter") && appNames.get("twitter") == null)
				{
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

					appNames.put("twitter", name);

					break;
				}
			}


			// Fixed extras set once; the button callbacks add the stream and text each time they
			// fire.
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Fun Game");
			shareIntent.putExtra(Intent.EXTRA_TITLE, "Fun Game"); 
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);


			// A second init rebuilds the intent and map, but keeps the existing screen, whose
			// callbacks read the static fields and so use the new intent.
			if (self == null)
			{
				self = new Share();
				self.preloadTextures();
				self.allocate();	
			}
		}
	}

	private static Uri saveBitmapToStorage(Bitmap bitmap)
	{
		// Save the image
		Uri uri = null;
		File save_dir = Environment.getExternalStorageDirectory();

		String picName = PixelEngineSettings.GameName + "Share" + ".png";

		// The stream is closed on success and on any exception.
		try (FileOutputStream out = new FileOutputStream(save_dir + "/"+ picName))
		{                
			// Others may read the picture but not replace it.
			File file = new File(save_dir, picName);
			file.setReadable(true, false);
			Runtime.getRuntime().exec(new String[] { "chmod", "644", file.getAbsolutePath() }).waitFor();

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			
			uri = Uri.parse("file:///" + save_dir + "/"+ picName);
		}
		catch(IOException | InterruptedException e)
		{
			e.printStackTrace();    
		}

		return uri;
	}

	/**
	 * Writes the bitmap as PNG to cache/images/image.png, replacing the previous share, and
	 * returns a content Uri for it from the FileProvider with authority package name +
	 * ".fileprovider". IOException is logged and gives null; other exceptions reach the caller.
	 */
	static Uri saveBitmapToProvider(Bitmap bitmap) 
	{
		try
		{
			File imagePath = new File(ObjectRegistry.context.getCacheDir(), "images");
			// The result is not checked, so an existing directory is fine and a failure shows up
			// as FileNotFoundException on the next line.
			imagePath.mkdirs();
			
			FileOutputStream out = new FileOutputStream(imagePath + "/image.png");

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

			out.close();
			
			imagePath = new File(ObjectRegistry.context.getCacheDir(), "images");
			File newFile = new File(imagePath, "image.png");
			return FileProvider.getUriForFile(ObjectRegistry.context, ObjectRegistry.context.getApplicationContext().getPackageName()+".fileprovider", newFile);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Does nothing before init. The flash alpha is reset to 0 so the white fade in ScreenshotReceiver
	 * starts from transparent.
	 */
	private static void takeScreenshot(GenericCallback cleanup, String promptMessage, GenericCallback action)
	{
		if (self != null)
		{
			self.cleanup = cleanup;

			Share.promptMessage = promptMessage;

			// Index 3 is alpha, matching the fourth argument of setColor.
			self.flash.color.color[3] = 0;

			DelayAction delay = new DelayAction();

			// The capture runs from the action manager once the delay finishes, not inside this
			// call.
			delay.addAction(new TakeScreenshotAction(action));

			delay.setTimeToFinish(10);

			ObjectRegistry.actionManager.add(delay);

		}	
	}

	/**
	 * Needs init to have created self. The slider is made fully opaque before the capture starts.
	 */
	public static void show(GenericCallback cleanup, String promptMessage)
	{
		self.slider.color.setOpacity(1.0f);

		// GenericCallbackOpen runs when the white flash has fully faded in.
		takeScreenshot(cleanup, promptMessage, new GenericCallbackOpen());
	}

	private static class GenericCallbackOpen extends GenericCallback
	{
		@Override
		public void doCallback() 
		{
			self.open();
		}
	}

	/**
	 * Same setup as takeScreenshot but with no capture or flash: after the delay the panel
	 * activates and opens, sharing the current bitmapUri, which may be null.
	 */
	public static void showWithoutScreenshot(GenericCallback cleanup, String promptMessage)
	{
		if (self != null)
		{
			self.cleanup = cleanup;

			Share.promptMessage = promptMessage;

			self.flash.color.color[3] = 0;

			self.slider.color.setOpacity(1.0f);

			DelayAction delay = new DelayAction();

			delay.addAction(new ActivateAndOpen());

			delay.setTimeToFinish(10);

			ObjectRegistry.actionManager.add(delay);

		}	
	}

	/**
	 * One-shot action: the unqualified deactivate is the Action's own, ending it after its first
	 * update, not the screen's deactivate.
	 */
	private static class ActivateAndOpen extends Action 
	{
		@Override
		public void update() 
		{
			self.activate();
			self.open();
			deactivate();
		}
	}

	/**
	 * Text for the chooser share and the fallback for the Twitter share.
	 */
	public static void setMessage(String message) 
	{
		Share.message = message;
	}

	public static void setTwitterMessage(String message) 
	{
		Share.twitterMessage = message;
	}

	public Share()
	{
		setBlocking(true);
	}

	@Override
	public void preloadTextures() 
	{

	}

	@Override
	public void doScreenAction(int id) 
	{

	}

	@Override
	public void allocate() 
	{	
		// Vertical centre of a bar viewWidth/4 tall sitting on the bottom edge; for a 9 by 16 view
		// t = -8 + 9/4/2 = -6.875, so the bar spans -8 to -5.75.
		float t = -ObjectRegistry.contextParameters.viewHeightInGame / 2.0f + ObjectRegistry.contextParameters.viewWidthInGame / 4.0f / 2.0f;

		// Add background
		bg = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bg.setImage(image);
		bg.color.setColor(0.0f, 0.0f, 0.0f, 0.25f);
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.5f / image.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame * 1.5f / image.getHeight());
		add(bg);

		slider = new UIObject();
		slider.setHeight(ObjectRegistry.contextParameters.viewHeightInGame);
		slider.setWidth(ObjectRegistry.contextParameters.viewWidthInGame);
		// Starts below its open position; open slides it to (0, 0).
		slider.setPosition(0, -ObjectRegistry.contextParameters.viewHeightInGame / 4.0f);
		slider.isColorChild = true;
		add(slider);

		container = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		container.setImage(image);
		container.color.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		container.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.5f / image.getWidth());
		container.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewWidthInGame / 4.0f) / image.getHeight());
		container.setPosition(0, t);
		slider.add(container);

		// Left edge of the view; icons and buttons sit at 1/4 and 3/4 of the width from it and the
		// divider at 2/4, e.g. width 9 gives -2.25, 2.25 and 0.
		float x = -ObjectRegistry.contextParameters.viewWidthInGame / 2.0f;

		twitterIcon = new UIObject();
		twitterIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("twitter"));
		twitterIcon.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 1 / 4.0f, t);
		slider.add(twitterIcon);

		twitterButton = new TouchButton();
		twitterButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("clear"));
		twitterButton.setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		twitterButton.sound = click;
		twitterButton.color.setColor(0.0f, 0.0f, 0.0f, 0.2f);
		// Each button is half the view width less one unit wide and as tall as the container,
		// centred in its half.
		twitterButton.imageScale.setBaseValueX((ObjectRegistry.contextParameters.viewWidthInGame / 2.0f - 1.0f) / twitterButton.getImage().getWidth());
		twitterButton.imageScale.setBaseValueY((container.getScaledHeight()) / twitterButton.getImage().getHeight());
		twitterButton.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 1 / 4.0f, t);
		twitterButton.setCallback(new GenericCallback()
		{
			@Override
			public void doCallback() 
			{                
				ObjectRegistry.analytics.trackEvent("Share Twitter Pressed");

				try
				{
					// Type and stream are set again on every press because the intent is shared
					// with the More button and bitmapUri may have changed.
					shareIntent.setType("image/png");
					shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);


					if (twitterMessage != null)
					{
						shareIntent.putExtra(Intent.EXTRA_TEXT, twitterMessage);
					}
					else
					{
						shareIntent.putExtra(Intent.EXTRA_TEXT, message);

					}
					// With no Twitter activity found the component is null; any exception from
					// startActivity shows the install message and leaves isShared false.
					shareIntent.setComponent(appNames.get("twitter"));

					ObjectRegistry.gameActivity.startActivity(shareIntent);

					isShared = true;
				}
				catch (Exception e)
				{
					PixelHelper.toast("Please install Twitter app to continue.");
				}
			}
		});
		slider.add(twitterButton);

		// Undoes the Twitter button's category and component so the chooser sees an implicit
		// intent; it always sends message, never twitterMessage, and does not catch exceptions.
		genericShare = new GenericCallback()
		{
			@Override
			public void doCallback() 
			{
				ObjectRegistry.analytics.trackEvent("Share More Pressed");

				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
				shareIntent.removeCategory(Intent.CATEGORY_LAUNCHER);
				shareIntent.setComponent(null);
				shareIntent.putExtra(Intent.EXTRA_TEXT, message);	

				ObjectRegistry.gameActivity.startActivity(
						Intent.createChooser(shareIntent, promptMessage));

				isShared = true;
			}
		};

		moreIcon = new UIObject();
		moreIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("sharemore"));
		moreIcon.color.setColor(0.5f, 0.5f, 0.5f, 1.0f);
		moreIcon.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 3 / 4.0f, t);
		slider.add(moreIcon);

		moreButton = new TouchButton();
		moreButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("clear"));
		moreButton.setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("white"));
		moreButton.imageScale.setBaseValueX((ObjectRegistry.contextParameters.viewWidthInGame / 2.0f - 1.0f) / moreButton.getImage().getWidth());
		moreButton.imageScale.setBaseValueY((container.getScaledHeight()) / moreButton.getImage().getHeight());
		moreButton.sound = click;
		moreButton.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 3 / 4.0f, t);
		moreButton.setCallback(genericShare);
		moreButton.color.setColor(0.0f, 0.0f, 0.0f, 0.2f);
		slider.add(moreButton);

		div1 = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		div1.setImage(image);
		div1.color.setColor(0.8f, 0.8f, 0.8f, 1.0f);
		// Divider is two units wide and as tall as the bar, at the view centre between the two
		// halves.
		div1.imageScale.setBaseValueX(2.0f / image.getWidth());
		div1.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewWidthInGame / 4.0f) / image.getHeight());
		div1.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 2 / 4.0f, t);
		slider.add(div1);

		PrimativeText text = new PrimativeText();
		text.textSize = 33.0f;
		text.color = Color.rgb(150, 150, 150);
		text.setText("Twitter");	
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		text.alignment = Paint.Align.CENTER;
		twitterLabel = new UIObject();
		twitterLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text));
		// Label centred under its button near the bottom: with half height 8 and label half height
		// 0.5, y = -8 + 0.35 = -7.65.
		twitterLabel.setPosition(twitterButton.position.X, -ObjectRegistry.contextParameters.halfViewHeightInGame + twitterLabel.getScaledHalfHeight() * 0.7f);
		slider.add(twitterLabel);

		PrimativeText text1 = new PrimativeText();
		text1.textSize = 33.0f;
		text1.color = Color.rgb(150, 150, 150);
		text1.setText("More");	
		text1 = ObjectRegistry.libraryPrimativeText.allocateText(text1);
		text1.alignment = Paint.Align.CENTER;
		moreLabel = new UIObject();
		moreLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text1));
		moreLabel.setPosition(moreButton.position.X, -ObjectRegistry.contextParameters.halfViewHeightInGame + moreLabel.getScaledHalfHeight() * 0.7f);
		slider.add(moreLabel);

		// Added after every other object; takeScreenshot and showWithoutScreenshot reset its alpha
		// to 0.
		flash = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		flash.setImage(image);
		flash.color.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		flash.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.5f / image.getWidth());
		flash.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame * 1.5f / image.getHeight());
		add(flash);
	}

	public static void setImageToShareFromDrawable(String drawable)
	{
		bitmapUri = Uri.parse("android.resource://" + ObjectRegistry.context.getPackageName() + "/drawable/" + drawable);
	}

	/**
	 * Recomputes the layout from allocate for the current view size, reusing the existing objects;
	 * label text is not rebuilt.
	 */
	public void repositionUI()
	{
		float t = -ObjectRegistry.contextParameters.viewHeightInGame / 2.0f + ObjectRegistry.contextParameters.viewWidthInGame / 4.0f / 2.0f;

		DrawableImage image = (DrawableImage) container.getImage();
		container.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.5f / image.getWidth());
		container.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewWidthInGame / 4.0f) / image.getHeight());
		container.setPosition(0, t);

		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.5f / image.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame * 1.5f / image.getHeight());
		bg.setPosition(0, 0);


		float x = -ObjectRegistry.contextParameters.viewWidthInGame / 2.0f;

		twitterIcon.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 1 / 4.0f, t);

		moreIcon.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 3 / 4.0f, t);

		twitterButton.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 1 / 4.0f, t);

		moreButton.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 3 / 4.0f, t);	

		twitterButton.imageScale.setBaseValueX((ObjectRegistry.contextParameters.viewWidthInGame / 2.0f - 1.0f) / twitterButton.getImage().getWidth());
		twitterButton.imageScale.setBaseValueY((container.getScaledHeight()) / twitterButton.getImage().getHeight());

		moreButton.imageScale.setBaseValueX((ObjectRegistry.contextParameters.viewWidthInGame / 2.0f - 1.0f) / moreButton.getImage().getWidth());
		moreButton.imageScale.setBaseValueY((container.getScaledHeight()) / moreButton.getImage().getHeight());

		div1.imageScale.setBaseValueX(2.0f / image.getWidth());
		div1.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewWidthInGame / 4.0f) / image.getHeight());
		div1.setPosition(x + ObjectRegistry.contextParameters.viewWidthInGame * 2 / 4.0f, t);

		twitterLabel.setPosition(twitterButton.position.X, -ObjectRegistry.contextParameters.halfViewHeightInGame + twitterLabel.getScaledHalfHeight() * 0.7f);

		moreLabel.setPosition(moreButton.position.X, -ObjectRegistry.contextParameters.halfViewHeightInGame + moreLabel.getScaledHalfHeight() * 0.7f);
	}

	/**
	 * Does nothing before init has created self.
	 */
	public static void repositionShare()
	{
		if (self != null)
		{
			self.repositionUI();
		}
	}

	@Override
	public void deallocate() 
	{

	}

	@Override
	public void activate() 
	{
		// Guard stops the screen being added to the transition layer twice when activate is called
		// again while shown.
		if (!isActive()) 
		{
			setActive(true);

			ObjectRegistry.screenManager.addToTransitionLayer(this);
		}
	}

	/**
	 * Does not activate the screen; ScreenshotReceiver and ActivateAndOpen call activate first.
	 */
	private void open()
	{
		isShared = false;

		// Clearing pending effects stops an unfinished close fade or slide from fighting the open
		// ones.
		bg.clearEffects();

		bg.color.color[3] = 0;

		FadeEffect fx = new FadeEffect();
		fx.setEndOpacity(0.5f);
		fx.setTimeToFinish(350);
		bg.addEffect(fx);

		slider.clearEffects();

		MoveToPos move = new MoveToPos();
		move.setFinalPosition(0, 0);
		move.setTimeToFinish(300);
		slider.addEffect(move);
	}

	@Override
	public void deactivate() 
	{
		// Guard makes repeated calls, such as outside touches on successive frames, queue only one
		// close animation.
		if (isActive()) 
		{
			setActive(false);

			FadeEffect fx = new FadeEffect();
			fx.setEndOpacity(0.0f);
			fx.setTimeToFinish(300);
			bg.addEffect(fx);


			MoveToPos move = new MoveToPos();
			// From (0, 0) this moves the slider down by the bar height, putting the bar's top edge
			// on the bottom of the view.
			move.setFinalPosition(0, -container.getScaledHeight());
			move.setTimeToFinish(300);
			slider.addEffect(move);

			move.setCallback(
					new GenericCallback()
					{
						@Override
						public void doCallback() 
						{
							// The screen stays in the transition layer until the slide ends so the
							// panel is visible while it moves out.
							ObjectRegistry.screenManager.removeFromTransitionLayer(self);
							if (self.cleanup != null)
							{
								self.cleanup.doCallback();
								self.cleanup = null;
							}
						}
					}
					);
		}
	}

	@Override
	public void reset() 
	{

	}

	@Override
	public boolean doBackButton() 
	{
		// Returning true marks the back press as handled by this panel.
		deactivate();

		return true;
	}

	@Override
	public void reposition() 
	{

	}

	@Override
	public void syncData() 
	{

	}

	@Override
	public void update()
	{
		super.update();

		// Fires on every frame with an event outside the container. The isActive guard in
		// deactivate stops repeat frames from queuing more close animations.
		if (ObjectRegistry.inputSystem.inputEvents.getRoot() != null && !container.isTouchIn())
		{
			doBackButton();
		}
	}

	/**
	 * Asks the renderer for a screenshot once, with the shutter sound; ScreenshotReceiver receives it.
	 */
	private static class TakeScreenshotAction extends Action
	{
		/**
		 * Run when the flash peaks; GenericCallbackOpen for show.
		 */
		private final GenericCallback action;

		TakeScreenshotAction(GenericCallback action)
		{
			this.action = action;
		}

		@Override
		public void update()
		{
			ObjectRegistry.soundSystem.play(Share.shutter, false);
			PixelHelper.takeScreenshot(new ScreenshotReceiver(action));
			// The Action's own deactivate, so the capture is requested once.
			deactivate();
		}
	}

	/**
	 * Receives the captured Bitmap as an Object, saves it for sharing and starts the white flash;
	 * any exception shows a toast and runs cleanup instead of opening the panel.
	 */
	private static class ScreenshotReceiver extends GenericCallbackWithObj
	{
		private final GenericCallback action;

		ScreenshotReceiver(GenericCallback action) 
		{
			this.action = action;
		}

		@Override
		public void doCallback()
		{

		}

		@Override
		public void doCallback(Object obj) 
		{
			try
			{
				Bitmap bitmap = (Bitmap) obj;

				// A failed save leaves bitmapUri null, and the panel still activates and flashes.
				Share.bitmapUri = Share.saveBitmapToProvider(bitmap);

				Share.self.activate();

				FadeEffect fx = new FadeEffect();
				fx.setEndOpacity(1.0f);
				fx.setTimeToFinish(300);
				// FlashFadeOut runs once the flash reaches full white.
				fx.setCallback(new FlashFadeOut(action));

				Share.self.flash.addEffect(fx);

			}
			catch (Exception e)
			{
				PixelHelper.toast(e.toString());

				if (Share.self.cleanup != null)
				{
					Share.self.cleanup.doCallback();
					Share.self.cleanup = null;
				}
			}
		}
	}

	/**
	 * Runs when the white flash is fully in: fades the flash out again, then runs the action.
	 */
	private static class FlashFadeOut extends GenericCallback
	{
		private final GenericCallback action;

		FlashFadeOut(GenericCallback action)
		{
			this.action = action;
		}

		@Override
		public void doCallback()
		{
			FadeEffect fx = new FadeEffect();
			fx.setEndOpacity(0.0f);
			fx.setTimeToFinish(300);
			Share.self.flash.addEffect(fx);

			// The action starts as the fade-out begins, so the panel slides in while the flash
			// clears.
			action.doCallback();
		}
	}
}
