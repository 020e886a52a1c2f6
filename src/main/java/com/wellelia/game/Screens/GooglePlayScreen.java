/*
 * Modal dialog on the UI layer for Play Games services: it dims the view and shows a panel with a
 * title, a sign-in/sign-out button, a dismiss button and three icon buttons for achievements,
 * leaderboard and saved games. allocate builds every element and leaves the icons disabled.
 * onConnected and onDisconnect toggle the icons and swap the first button's callback and label
 * between signOn and signOff. reposition lays everything out from the view size and the panel's
 * scaled size. update closes the dialog on any touch outside the panel and consumes all pending
 * input events.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.ScreenActionCallback;
import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.PixelPlayServices.PixelPlayService;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class GooglePlayScreen extends Screen {

	/**
	 * bgColor is the full-view dimming overlay, bg the dialog panel, and message the title text.
	 */
	private UIObject bg, bgColor, message;
	private TouchButton achievement, leader, cloud;
	private ButtonCallback button1, button2;
	private UIObject buttonTxt1, buttonTxt2;
	private GenericCallback signOn, signOff;
	
	public GooglePlayScreen() {
		setBlocking(true);
	}
	
	@Override
	public void allocate() {
		// Connects and turns auto sign-on on, so later sessions sign in without this dialog.
		signOn = new GenericCallback() {			
			@Override
			public void doCallback() {
				PixelPlayService.connect(true);
				PixelPlayService.setAutoSignOn(true);
			}
		};
		
		// Disconnects, turns auto sign-on off and resets the dialog to its signed-out state
		// through onDisconnect.
		signOff = new GenericCallback() {			
			@Override
			public void doCallback() {
				PixelPlayService.disconnect();
				PixelPlayService.setAutoSignOn(false);
				onDisconnect();
			}
		};
		
		bgColor = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));		
		bgColor.setImage(image);
		// 80% opaque black dims the game behind the dialog.
		bgColor.color.setColor(0f, 0f, 0f, 0.8f);
		add(bgColor);
		
		image = ObjectRegistry.libraryDrawableImage.getNewImage("dialog_panel");		
		bg = new UIObject();
		bg.setImage(image);	
		add(bg);
		
		message = new UIObject();
		add(message);
		PrimativeText text = new PrimativeText();
		text.tf = Global.tf;
		text.textSize = 60;			
		text.alignment = Paint.Align.CENTER;
		text.color = Color.WHITE;
		text.setText("Google Play Services");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		message.setImage(image);
		

		
		button1 = new ButtonCallback();
		// Slot 0 holds the normal image and slot 1 the pressed image.
		DrawableImage[] buttonImages = new DrawableImage[4];
		buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long");
		buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down");
		button1.setButtonImageState(buttonImages);
		button1.setCallback(new ScreenActionCallback(this, 1));				

		add(button1);			
		
		PrimativeText text1 = new PrimativeText();
		text1.textSize = 50;
		text1.tf = Global.tf2;
		text1.alignment = Paint.Align.CENTER;
		text1.color = Color.argb(255, 255, 255, 61);
		text1.setText("Sign In");	
		text1 = ObjectRegistry.libraryPrimativeText.allocateText(text1);
		
		buttonTxt1 = new UIObject();
		buttonTxt1.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text1));
		// Raises the label by a quarter of its height: a 60-unit-tall label has half-height 30, so
		// Y = -15.
		buttonTxt1.setPosition(0, -buttonTxt1.getScaledHalfHeight() * 0.5f);
		button1.add(buttonTxt1);
		button1.sound = MySound.confirm;
		// signOn is the callback that stays; onConnected and onDisconnect swap it for signOff and
		// back.
		button1.setCallback( signOn);
		
		button2 = new ButtonCallback();
		buttonImages = new DrawableImage[4];
		buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long");
		buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down");
		button2.setButtonImageState(buttonImages);
		button2.setCallback(new GenericCallback() {			
			@Override
			public void doCallback() {
				doBackButton();				
			}
		});		
		PrimativeText text2 = new PrimativeText();
		text2.textSize = 50;
		text2.tf = Global.tf2;
		text2.alignment = Paint.Align.CENTER;
		text2.color = Color.argb(255, 255, 255, 61);
		text2.setText("Dismiss");

		text2.id = text2.getText() +"GooglePlayScreen";
		text2 = ObjectRegistry.libraryPrimativeText.allocateText(text2);
		
		buttonTxt2 = new UIObject();
		buttonTxt2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text2));
		buttonTxt2.setPosition(0, -buttonTxt1.getScaledHalfHeight() * 0.5f);
		button2.add(buttonTxt2);
        button2.sound = MySound.confirm;
		add(button2);
		
		achievement = new TouchButton();
		// Icons are scaled to 0.75 and tinted grey here; the tint changes to yellow on connect.
		achievement.imageScale.setBaseValue(0.75f);
		achievement.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		
		achievement.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_achievement"));
		achievement.sound = MySound.confirm;
		achievement.setCallback( new GenericCallback() {				
			@Override
			public void doCallback() {
				PixelPlayService.showAchievementUI();				
			}
		});
		add(achievement);
		
		leader = new TouchButton();	
		leader.imageScale.setBaseValue(0.75f);
		leader.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		
		leader.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_leader"));
		leader.sound = MySound.confirm;
		leader.setCallback( new GenericCallback() {				
			@Override
			public void doCallback() {
				// The leaderboard id is read from the app's string resources.
				PixelPlayService.showLeaderboardUI(PixelHelper.getStringResourceById(R.string.leaderboard_id));				
			}
		});
		add(leader);				
		
		cloud = new TouchButton();		
		cloud.imageScale.setBaseValue(0.75f);
		cloud.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		
		cloud.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_cloud"));
		cloud.sound = MySound.confirm;
		cloud.setCallback( new GenericCallback() {				
			@Override
			public void doCallback() {
				PixelPlayService.showSavedGamesUI();				
			}
		});
		add(cloud);		
		
		// The three service icons start disabled and dimmed to half opacity; onConnected turns them
		// on.
		achievement.isPressable = false;
		leader.isPressable = false;
		cloud.isPressable = false;
		achievement.color.setOpacity(0.5f);
		leader.color.setOpacity(0.5f);
		cloud.color.setOpacity(0.5f);
		reposition();
	}	
	
	public void onConnected() {
		achievement.isPressable = true;
		leader.isPressable = true;
		cloud.isPressable = true;
		// 61/255 matches the argb(255,255,255,61) yellow used for the button labels.
		achievement.color.setColor(1.0f, 1.0f, 61/255f, 1.0f);
		leader.color.setColor(1.0f, 1.0f, 61/255f, 1.0f);
		cloud.color.setColor(1.0f, 1.0f, 61/255f, 1.0f);
		// The same button now signs out, and its label is rebuilt as "Sign Out" below.
		button1.setCallback(signOff);
		PrimativeText text1 = new PrimativeText();
		text1.textSize = 50;
		text1.tf = Global.tf2;
		text1.alignment = Paint.Align.CENTER;
		text1.color = Color.argb(255, 255, 255, 61);
		text1.setText("Sign Out");	
		text1 = ObjectRegistry.libraryPrimativeText.allocateText(text1);
		
		// The label image is replaced and re-centred, since the new text can have a different
		// height.
		buttonTxt1.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text1));
		buttonTxt1.setPosition(0, -buttonTxt1.getScaledHalfHeight() * 0.5f);
	}
	
	public void onDisconnect() {
		achievement.isPressable = false;
		leader.isPressable = false;
		cloud.isPressable = false;
		achievement.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		leader.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		cloud.color.setColor(0.3f, 0.3f, 0.3f, 1.0f);
		button1.setCallback(signOn);
		PrimativeText text1 = new PrimativeText();
		text1.textSize = 50;
		text1.tf = Global.tf2;
		text1.alignment = Paint.Align.CENTER;
		text1.color = Color.argb(255, 255, 255, 61);
		text1.setText("Sign In");	
		text1 = ObjectRegistry.libraryPrimativeText.allocateText(text1);
		
		buttonTxt1.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(text1));
		buttonTxt1.setPosition(0, -buttonTxt1.getScaledHalfHeight() * 0.5f);
	}

	@Override
	public void deallocate() {	

	}

	@Override		
	public void syncData(){

	}

	@Override
	public void preloadTextures() {		

	}

	@Override
	public void reposition() {
		// bg is only set in allocate, so this guard skips layout when reposition runs before the
		// elements exist.
		if(bg != null) {
			// Stretches the overlay to cover the view: with view width 1080 and a 2-unit-wide
			// quad, the X scale is 540.
			bgColor.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame/(float)bgColor.getImage().getWidth());
			bgColor.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame/(float)bgColor.getImage().getHeight());
			// The panel is 100 units narrower than the view horizontally and uses a fixed 0.9
			// vertical scale.
			bg.imageScale.setBaseValueX((ObjectRegistry.contextParameters.viewWidthInGame-100)/(float)bg.getImage().getWidth());
			bg.imageScale.setBaseValueY(0.9f);
			// Icons sit at -¼, 0 and +¼ of the panel's scaled width, in one row 0.19 of its
			// half-height above centre.
			achievement.setPosition(-bg.getScaledHalfWidth()/2f, bg.getScaledHalfHeight()*0.19f, 0);
			leader.setPosition(0, achievement.position.Y);
			cloud.setPosition(bg.getScaledHalfWidth()/2f, achievement.position.Y, 0);
			button1.imageScale.setBaseValue(0.9f);
			button2.imageScale.setBaseValue(0.9f);
			// button1 sits 1.65 of its half-height below centre, and button2 sits 1.2 button
			// heights below button1.
			button1.setPosition(0, -button1.getScaledHalfHeight()*1.65f);
			button2.setPosition(0, button1.position.Y - button2.getScaledHeight() * 1.2f);
			message.setPosition(0, bg.getScaledHalfHeight()*0.45f);
		}

	}




	@Override
	public void activate() {
		// The old effects are cleared and alpha reset to 0, so each activation fades in freshly
		// over 250 ms.
		if(!isActive()) {
			ObjectRegistry.screenManager.addToUILayer(this);
			clearEffects();
			color.color[3] = 0.0f;
			FadeEffect fx = new FadeEffect();
			fx.setEndOpacity(1.0f);
			fx.setTimeToFinish(250);
			addEffect(fx);
		}
	}
	


	/**
	 * Returns true, reporting that the back press was handled by closing the dialog.
	 */
	public boolean doBackButton() {
		deactivate();

		return true;
	}

	public void doScreenAction(int action) {
	}


	public void update() {
		super.update();
		// The root of this frame's input event list, read after the base update.
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		
		// a touch outside the dialog panel closes the screen; a frame with no events keeps it
		if(bg!= null && walker != null && !bg.isTouchIn()) {
			doBackButton();
		}
		
		// this screen blocks input, so consume every pending event
		while(walker!= null) {					    			
			ObjectRegistry.inputSystem.inputEvents.remove(walker);
			walker = walker.Next;
		}
	}	
}
