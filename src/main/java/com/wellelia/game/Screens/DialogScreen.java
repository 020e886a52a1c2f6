/*
 * A modal panel screen that reuses one set of widgets for three dialogs: a hint shop, a rating
 * prompt and a settings panel. allocate() builds the dimming backdrop, the panel, a message line,
 * three long buttons with text children and the sound, music and ads toggles once. setMessage()
 * then swaps texts, opacities, scales and positions for the chosen mode, so it needs allocate() to
 * have run first. Presses on the first two buttons come back through ScreenActionCallback into
 * doScreenAction() as action 1 or 2, which dispatches on the stored mode. update() swallows every
 * pending input event each frame, and a touch outside the panel closes it like the back key.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Database;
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
import com.wellelia.pixelengine.InAppPurchase.Inventory;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.InAppPurchase.SkuDetails;
import com.wellelia.pixelengine.Input.InputEvent;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.Share;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class DialogScreen extends Screen {
	public DialogScreen(){
		// Marks the screen as blocking from construction, before it is ever activated.
		setBlocking(true);
	}
	
	/**
	 * button1 and button2 report to doScreenAction() with actions 1 and 2; button3 starts the
	 * share flow directly through its own callback.
	 */
	private ButtonCallback button1, button2, button3;
	/**
	 * bgColor is the full-view dimming quad and bg the panel image; message and the buttonTxt
	 * objects hold text images that setMessage() replaces per mode.
	 */
	private UIObject bgColor, bg, message, buttonTxt1, buttonTxt2, buttonTxt3;
	
	@Override
	public void preloadTextures() {

	}
	
	@Override
	public void update() {
		super.update();
		
		// The head of the shared input list is read before any removal; a null root means no input
		// arrived this frame.
		LinkedListNode node = ObjectRegistry.inputSystem.inputEvents.getRoot();
		
		// An event outside the panel dismisses it through doBackButton(), so it behaves the same as
		// the back key; a frame with no events keeps the dialog.
		if(bg != null && node != null && !bg.isTouchIn()){
			doBackButton();
		}
		
		// Every event is invalidated and removed so nothing beneath this dialog reacts to it; the
		// walk reads node.Next after remove(node), so it depends on the removed node still
		// pointing to its successor.
		while(node != null){
			((InputEvent)node.object).isValid = false;
			ObjectRegistry.inputSystem.inputEvents.remove(node);
			node = node.Next;
		}
	}
	
	@Override
	public void activate(){
		// Only the first activation adds the screen to the UI layer and restarts the fade;
		// activating an already active dialog changes nothing.
		if(!isActive()){
			ObjectRegistry.screenManager.addToUILayer(this);
			// Old effects are cleared so a leftover fade cannot compete; alpha starts at 0 and the
			// new FadeEffect raises it to 1 with a timeToFinish of 250.
			clearEffects();
			color.color[3] = 0f;
			FadeEffect effect = new FadeEffect();
			effect.setEndOpacity(1f);
			effect.setTimeToFinish(250);
			addEffect(effect);
		}
	}
	
	/**
	 * msg holds the current mode and decides both the layout built in setMessage() and what
	 * actions 1 and 2 mean in doScreenAction().
	 */
	public static enum DialogMsg {Shop, Rating, Settings};
	private DialogMsg msg;
	public void setMessage(DialogMsg mode){
		msg = mode;

		// Every call first restores a baseline: buttons 1 and 2 visible at scale 1, button 3 and
		// all three toggles hidden, panel height scale 0.9; each mode then adjusts from there, and
		// new text images are allocated on every call.
		button1.color.setOpacity(1f);
		button2.color.setOpacity(1f);
		button3.color.setOpacity(0f);
		
		buttonTxt1.color.setOpacity(1f);
		buttonTxt2.color.setOpacity(1f);
		buttonTxt3.color.setOpacity(0f);
		
		musicToggle.color.setOpacity(0f);
		soundToggle.color.setOpacity(0f);
		adsRemove.color.setOpacity(0f);
		
		button1.imageScale.setBaseValue(1f);
		button2.imageScale.setBaseValue(1f);
		
		bg.imageScale.setBaseValueY(0.9f);
		
		if(msg == DialogMsg.Shop){
			Inventory inventory = PixelIAP.getInventory();
			PrimativeText primativeText = new PrimativeText();
			
			primativeText.tf = Global.tf;
			primativeText.textSize = 60;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.WHITE;
			primativeText.setText("Get more hints?");
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);
			
			message.setImage(image);
			
			primativeText = new PrimativeText();
			primativeText.textSize = 50;
			primativeText.tf = Global.tf2;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.argb(255, 255, 255, 61);
			
			// The price shown comes from the store inventory when both the inventory and the SKU
			// details are available; otherwise the fixed fallback text is used.
			SkuDetails skuDetails = null;
			if(inventory != null){
				skuDetails = inventory.getSkuDetails(Global.SKU_HINTS5);
			}
			
			primativeText.setText(skuDetails != null ? "Buy 5 hints ("+skuDetails.getPrice()+")" : "Buy 5 hints ($0.99)");
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);

			buttonTxt1.setImage(image);
			// The label sits a quarter of its scaled height below the button centre: a text 80
			// high has half height 40, giving y = -20.
			buttonTxt1.setPosition(0,-buttonTxt1.getScaledHalfHeight()*0.5f);
			
			primativeText = new PrimativeText();
			primativeText.textSize = 50;
			primativeText.tf = Global.tf2;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.argb(255, 255, 255, 61);
			
			skuDetails = null;
			if(inventory != null){
				skuDetails = inventory.getSkuDetails(Global.SKU_HINTS20);
			}
			primativeText.setText(skuDetails != null ? "Buy 20 hints ("+skuDetails.getPrice()+")" : "Buy 20 hints ($2.99)");
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);

			buttonTxt2.setImage(image);
			buttonTxt2.setPosition(0,-buttonTxt1.getScaledHalfHeight()*0.5f);
			
			message.setPosition(0,bg.getScaledHalfHeight()*0.35f);
			button1.setPosition(0,0);
			// With button1 at 0, button2 sits 1.5 of its heights lower, leaving half a height of
			// gap: height 100 gives y = -150.
			button2.setPosition(0,-button2.getScaledHeight()*1.5f);
			
			// The share offer stays until the share reward has been granted once; while it shows,
			// the message rises to 0.65 of the panel half height and the panel grows to 1.2. With
			// button height 100, button1 goes to 80, button2 to -70 and button3 to -220.
			if(!PixelHelper.getPrefBoolean("gameSharedForHint")){
				Share.setImageToShareFromDrawable("sharepromo");
				// The share text is built now, so it carries the cleared-level count at the moment
				// the dialog opens.
				Share.setMessage("I've hacked " + ((Database)ObjectRegistry.gameDatabase).getTotalNumberOfLevelsCleared() + " lock screens in Neon Hack: http://neonhack.example #androidgames #indiegames");
				
				message.setPosition(0,bg.getScaledHalfHeight()*0.65f);
				button1.setPosition(0,button1.getScaledHeight()*0.8f);
				button2.setPosition(0, button1.position.Y-button2.getScaledHeight()*1.5f);
				button3.setPosition(0,button2.position.Y - button3.getScaledHeight()*1.5f);
				button3.color.setOpacity(1f);
				buttonTxt3.color.setOpacity(1f);
				bg.imageScale.setBaseValueY(1.2f);
			}

		}else if(msg == DialogMsg.Rating){
			// Rating mode keeps only the two baseline buttons, labelled Rate and Later.
			PrimativeText primativeText = new PrimativeText();
			
			primativeText.tf = Global.tf;
			primativeText.textSize = 50;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.WHITE;
			primativeText.setText("If you enjoy Cloud Maze\nplease help us by rating\nit 5 stars!");
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);
			
			message.setImage(image);
			
			primativeText = new PrimativeText();
			primativeText.textSize = 50;
			primativeText.tf = Global.tf2;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.argb(255, 255, 255, 61);
			primativeText.setText("Rate");
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);

			buttonTxt1.setImage(image);
			buttonTxt1.setPosition(0,-buttonTxt1.getScaledHalfHeight()*0.5f);
			
			primativeText = new PrimativeText();
			primativeText.textSize = 50;
			primativeText.tf = Global.tf2;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.argb(255, 255, 255, 61);
			primativeText.setText("Later");
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);

			buttonTxt2.setImage(image);
			buttonTxt2.setPosition(0,-buttonTxt1.getScaledHalfHeight()*0.5f);
			
			message.setPosition(0,bg.getScaledHalfHeight()*0.4f);
			button1.setPosition(0,0);
			button2.setPosition(0,-button2.getScaledHeight()*1.5f);
		}else if(msg == DialogMsg.Settings){
			PrimativeText primativeText = new PrimativeText();
			
			primativeText.tf = Global.tf;
			primativeText.textSize = 60;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.WHITE;
			primativeText.setText("Settings");
			// Settings texts get an id made from their text plus "Dialog"; the other modes leave
			// id unset.
			primativeText.id = primativeText.getText()+"Dialog";
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);
			
			message.setImage(image);
			message.setPosition(0,0.45f*bg.getScaledHalfHeight());
			
			primativeText = new PrimativeText();
			primativeText.textSize = 50;
			primativeText.tf = Global.tf2;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.argb(255, 255, 255, 61);
			primativeText.setText("Dismiss");
			primativeText.id = primativeText.getText()+"Dialog";
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);

			buttonTxt2.setImage(image);
			buttonTxt2.setPosition(0,-buttonTxt1.getScaledHalfHeight()*0.5f);
			
			primativeText = new PrimativeText();
			primativeText.textSize = 50;
			primativeText.tf = Global.tf2;
			primativeText.alignment = Paint.Align.CENTER;
			primativeText.color = Color.argb(255, 255, 255, 61);
			primativeText.setText("Google Play");
			primativeText.id = primativeText.getText()+"Dialog";
			primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
			image = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);

			buttonTxt1.setImage(image);
			buttonTxt1.setPosition(0,-buttonTxt1.getScaledHalfHeight()*0.5f);

			button1.color.setOpacity(1f);
			buttonTxt1.color.setOpacity(1f);
			musicToggle.color.setOpacity(1f);
			soundToggle.color.setOpacity(1f);
			
			// Buttons are shrunk before placement because the positions below use their scaled
			// heights.
			button1.imageScale.setBaseValue(0.9f);
			button2.imageScale.setBaseValue(0.9f);
			
			// button1 sits 1.65 half heights below centre and button2 1.2 heights under it: scaled
			// height 90 gives -74.25 and -182.25.
			button1.setPosition(0, -button1.getScaledHalfHeight()*1.65f);
			button2.setPosition(0, button1.position.Y - button2.getScaledHeight()*1.2f);
			
			adsRemove.color.setOpacity(1f);
			
			// The ads icon reflects the current isAdOn flag each time settings opens.
			if(PixelEngineSettings.isAdOn){
				adsRemove.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("ads_on"));
			}else{
				adsRemove.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("ads_off"));
			}
		}
	}
	
	@Override
	public void doScreenAction(int action){
		// In Shop mode a purchase request leaves the dialog open; any other action number does
		// nothing.
		if(msg == DialogMsg.Shop){
			if(action == 1){
				ObjectRegistry.pixelIAP.buySKU(Global.SKU_HINTS5);
			}else if(action == 2){
				ObjectRegistry.pixelIAP.buySKU(Global.SKU_HINTS20);
			}
		}else if(msg == DialogMsg.Rating){
			// Both Rating buttons close the dialog, but only Rate opens a store page and sets
			// isRated, and only on the platforms checked here.
			if(action == 1 || action == 2){
				if(action == 1){
					if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.android || PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.android){
						PixelHelper.gotoMarket("com.wellelia.cloudflow");
						PixelHelper.setPrefBoolean("isRated", true);
					}else if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook){
						PixelHelper.gotoMarket("2940147171134");
						PixelHelper.setPrefBoolean("isRated", true);
					}
				}
				deactivate();
			}
		}else if(msg == DialogMsg.Settings){
			// Settings action 1 opens the Google Play screen without closing this dialog; action 2
			// closes it.
			if(action == 1){
				Global.googlePlayScreen.activate();
			}else if(action == 2){
				deactivate();
			}
		}
	}
	
	@Override
	public boolean doBackButton(){
		deactivate();
		return true;
	}
	
	@Override
	public void allocate(){
		// Builds the widget tree once; later modes only swap images, opacities and positions, and
		// setMessage() replaces both initial button texts in every mode.
		bgColor = new UIObject();
		
		PrimativeQuad primativeQuad = new PrimativeQuad(null);
		DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage(primativeQuad);
		bgColor.setImage(drawableImage);
		// Black at 80% alpha dims whatever lies under the dialog; reposition() stretches the quad
		// to the whole view.
		bgColor.color.setColor(0f, 0f, 0f, .8f);
		add(bgColor);
		
		drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage("dialog_panel");
		bg = new UIObject();
		bg.setImage(drawableImage);
		add(bg);
		
		message = new UIObject();
		add(message);
		
		button1 = new ButtonCallback();
		
		// Four state slots are allocated but only the first two, up and pressed images, are
		// filled.
		DrawableImage[] imageState= new DrawableImage[4];
		imageState[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long");
		imageState[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down");
		button1.setButtonImageState(imageState);
		button1.setCallback(new ScreenActionCallback(this, 1));
		add(button1);
		
		PrimativeText primativeText = new PrimativeText();
		primativeText.textSize = 60;
		primativeText.tf = Global.tf2;
		primativeText.alignment = Paint.Align.CENTER;
		primativeText.color = Color.WHITE;
		primativeText.setText("Next");
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);
			
		buttonTxt1 = new UIObject();
		buttonTxt1.setImage(drawableImage);
		button1.add(buttonTxt1);
		
		button1.sound = MySound.confirm;
		
		button2 = new ButtonCallback();
		
		imageState= new DrawableImage[4];
		imageState[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long");
		imageState[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down");
		button2.setButtonImageState(imageState);
		button2.setCallback(new ScreenActionCallback(this, 2));
		
		primativeText = new PrimativeText();
		primativeText.textSize = 60;
		primativeText.tf = Global.tf2;
		primativeText.alignment = Paint.Align.CENTER;
		primativeText.color = Color.WHITE;
		primativeText.setText("Dismiss");
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);
			
		buttonTxt2 = new UIObject();
		buttonTxt2.setImage(drawableImage);
		button2.add(buttonTxt2);
		
		button2.sound = MySound.confirm;
		
		add(button2);
		
		// Runs after the share sheet; hints are granted only when a share happened and the
		// preference is still unset, so repeated shares earn nothing more. The flag is stored
		// before the hints are added, then setMessage(Shop) rebuilds the layout without the share
		// button, and with a game screen present the hint text refreshes and the dialog closes.
		final GenericCallback cleanup = new GenericCallback() {
			@Override public void doCallback() {
				if(Share.isShared && !PixelHelper.getPrefBoolean("gameSharedForHint")){
					PixelHelper.setPrefBoolean("gameSharedForHint", true);
					PixelHelper.alert("Thanks for sharing Neon Hack!\n\nYou've just earned 5 hints.");
					setMessage(DialogMsg.Shop);
					ObjectRegistry.analytics.trackEvent("Shared for hints. On level:"+Global.getLevelText());
					((Database)ObjectRegistry.gameDatabase).addHints(5);
					if(Global.gameScreen != null){
						Global.gameScreen.updateHintText();
						Global.dialogScreen.deactivate();
					}
					
				}
			}
		};
		
		button3 = new ButtonCallback();
		
		imageState= new DrawableImage[4];
		imageState[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long");
		imageState[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down");
		button3.setButtonImageState(imageState);
		button3.sound = MySound.confirm;
		// button3 bypasses doScreenAction() and opens the share sheet directly, handing it the
		// cleanup callback.
		button3.setCallback(new GenericCallback() {
			@Override public void doCallback() {
				Share.showWithoutScreenshot(cleanup, "Share the fun and get free hints!");
			}
		});
		
		primativeText = new PrimativeText();
		primativeText.textSize = 50;
		primativeText.tf = Global.tf2;
		primativeText.alignment = Paint.Align.CENTER;
		primativeText.color = Color.argb(255, 255, 255, 61);
		primativeText.setText("Share for 5 Hints (Free)");
		primativeText = ObjectRegistry.libraryPrimativeText.allocateText(primativeText);
		drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage(primativeText);

		buttonTxt3 = new UIObject();
		buttonTxt3.setImage(drawableImage);
		// The label offset uses buttonTxt2's scaled height, a quarter of it below centre, like the
		// other labels.
		buttonTxt3.setPosition(0,-buttonTxt2.getScaledHalfHeight()*0.5f);
		button3.add(buttonTxt3);
		button3.sound = MySound.confirm;
		add(button3);
		
		soundToggle = new TouchButton();
		soundToggle.imageScale.setBaseValue(0.75f);
		// The toggles use the same yellow tint as the button texts (blue 61/255); setMessage()
		// keeps them hidden outside Settings mode.
		soundToggle.color.setColor(1f, 1f, 61f/255f, 1f);
		soundOff = ObjectRegistry.libraryDrawableImage.getNewImage("sound_off");
		soundOn =  ObjectRegistry.libraryDrawableImage.getNewImage("sound_on");
		
		adsRemove = new TouchButton();
		adsRemove.imageScale.setBaseValue(0.75f);
		adsRemove.color.setColor(1f, 1f, 61f/255f, 1f);
		adsRemove.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("ads_on"));
		adsRemove.sound = MySound.confirm; 
		// When ads are already off, a tap only shows a thank-you toast.
		adsRemove.setCallback(new GenericCallback() {
			@Override public void doCallback() {
				if(PixelEngineSettings.isAdOn){
					ObjectRegistry.pixelIAP.buySKU(Global.SKU_NO_ADS);
				}else{
					PixelHelper.toast("Ads disabled. Thanks for your support.");
				}
			}
		});
		add(adsRemove);
		
		musicToggle = new TouchButton();
		musicToggle.imageScale.setBaseValue(0.75f);
		musicToggle.color.setColor(1f, 1f, 61f/255f, 1f);
		musicOff = ObjectRegistry.libraryDrawableImage.getNewImage("music_off");
		musicOn =  ObjectRegistry.libraryDrawableImage.getNewImage("music_on");
		
		//Play music
		ObjectRegistry.soundSystem.PlayMusic(R.raw.music, true);
		ObjectRegistry.soundSystem.setMusic(PixelEngineSettings.isMusicOn);
		
		// Initial icons follow the current sound and music flags.
		if(PixelEngineSettings.isSoundOn){
			soundToggle.setImage(soundOn);
		}else{			
			soundToggle.setImage(soundOff);
		}
		
		if(PixelEngineSettings.isMusicOn){
			musicToggle.setImage(musicOn);
		}else{			
			musicToggle.setImage(musicOff);
		}
			
		soundToggle.setCallback(new GenericCallback() {
			@Override public void doCallback() {
				toggleSound();
			}
		});
		add(soundToggle);
		
		musicToggle.setCallback(new GenericCallback() {
			@Override public void doCallback() {
				toggleMusic();
			}
		});
		add(musicToggle);
		
		reposition();
	}
	/**
	 * These toggles and their icons are created in allocate() and shown only in Settings mode.
	 */
	private TouchButton soundToggle, musicToggle, adsRemove;
	private DrawableImage soundOff, soundOn;
	private DrawableImage musicOff, musicOn;
	@Override
	public void reposition(){
		// bg stays null until allocate() runs, so an earlier call does nothing.
		if(bg != null){
			// Scale is view size over image size, stretching the quad over the whole view: a
			// 1080-wide view and a 540-wide image give 2.
			bgColor.imageScale.setBaseValueX((float)ObjectRegistry.contextParameters.viewWidthInGame/bgColor.getImage().getWidth());
			bgColor.imageScale.setBaseValueY((float)ObjectRegistry.contextParameters.viewHeightInGame/bgColor.getImage().getHeight());
			
			// The panel width leaves 100 units of margin in total, 50 per side.
			bg.imageScale.setBaseValueX((float)(ObjectRegistry.contextParameters.viewWidthInGame-100)/bg.getImage().getWidth());
			// The height scale matches setMessage(): taller while the share offer is still
			// available.
			if(!PixelHelper.getPrefBoolean("gameSharedForHint")){
				bg.imageScale.setBaseValueY(1.2f);
			}else{
				bg.imageScale.setBaseValueY(0.9f);
			}
			
			
			// Sound and music sit a quarter of the panel width either side of centre, with the ads
			// toggle in the middle, all 0.19 half heights above centre: half width 490 gives x =
			// -245 and 245.
			soundToggle.setPosition(-bg.getScaledHalfWidth()/2f, bg.getScaledHalfHeight()*0.19f, 0f);
			musicToggle.setPosition(bg.getScaledHalfWidth()/2f, soundToggle.position.Y, 0f);
			adsRemove.setPosition(0f,soundToggle.position.Y);
		}
	}
	@Override
	public void deallocate(){

	}

	@Override
	public void syncData() {
		
	}
	
	public void toggleSound(){
		// PixelHelper flips the setting first; the icon is then chosen from the updated isSoundOn
		// flag, so it always matches the stored state.
		PixelHelper.toggleSound();
		if(PixelEngineSettings.isSoundOn){
			soundToggle.setImage(soundOn);
		}else{			
			soundToggle.setImage(soundOff);
		}
	}
	
	public void toggleMusic(){
		// Same pattern as toggleSound(): flip through PixelHelper, then pick the icon from the
		// updated isMusicOn flag.
		PixelHelper.toggleMusic();
		if(PixelEngineSettings.isMusicOn){
			musicToggle.setImage(musicOn);
		}else{			
			musicToggle.setImage(musicOff);
		}
	}
};
