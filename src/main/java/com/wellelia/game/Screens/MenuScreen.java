/*
 * Main menu with a sparking title and Play, Tutorial and Settings buttons, routing each choice to
 * the right screen. allocate builds the title and buttons, wiring Play and Tutorial through
 * ScreenActionCallback with actions 0 and 1, which arrive in doScreenAction; Settings opens the
 * dialog screen. activate adds the menu to the UI layer, may start a banner ad and calls
 * setButtons to show or hide the tutorial button. Routing reads the preferences "lastLevelBeaten"
 * and "tutorial2Passed" and the database's count of cleared tutorial levels.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Database;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.ScreenActionCallback;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PixelPromotion;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Promotion.PromotionWidget;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.Utility;

public class MenuScreen extends Screen{

	private TouchButton playButton;
	private TouchButton tutorialButton;
	private TouchButton settingsButton;
	private UIObject title;
	@Override
	public void syncData() {
		
	}

	@Override
	public void update() {
		super.update();
		
		// Each time the shared 500 timer is up, one spark appears at a random x within 85% of the
		// title's half width on either side of its centre.
		if(ObjectRegistry.timeSystem.timer500.isTimeUp())
		{
			float x = Utility.getRandomFloat(title.position.X-title.getScaledHalfWidth()*.85f,title.position.X+title.getScaledHalfWidth()*.85f);
			Global.effectScreen.spawnTitleSparks(x, title.position.Y, 1, 1);
		}
	}

	@Override
	public void activate() {
		if(isActive() == false)
		{
			ObjectRegistry.screenManager.addToUILayer(this);
			if(PixelEngineSettings.isAdOn && !PixelEngineSettings.Debug)
				PixelAds.startBannerAd();
			setButtons();
		}
	}
	
	public void setButtons()
	{
		// The tutorial button is only made transparent while fewer than 12 levels are beaten,
		// tutorial2Passed is unset and tutorial-video mode is off.
		if((PixelHelper.getPrefInt("lastLevelBeaten", 0) < 12) && !PixelHelper.getPrefBoolean("tutorial2Passed") && !Global.isTutorialVideo)
			tutorialButton.color.color[3] = 0;
		else
			tutorialButton.color.color[3] = 1;
	}
	
	@Override
	public void deactivate()
	{
		if(isActive())
		{
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}
	}

	@Override
	public void doScreenAction(int action) {
		// Clearing the tutorial index first applies to every action below.
		Global.tutorialScreen.showTutorialIndex = -1;
		switch (action) {
		case 0:
			// Fewer than 3 cleared tutorial levels sends Play straight into the tutorial pack.
			if(((Database)ObjectRegistry.gameDatabase).getNumberOfLevelsCleared("Tutorial") < 3 && !Global.isTutorialVideo)
			{
				Global.levelPackIndex = -1;
				Global.levelPack = Global.tutorialPack;
				if((PixelHelper.getPrefInt("lastLevelBeaten", 0) < 12) && !Global.isTutorialVideo)
				{
					// With no stored value this starts at level 0 (-1 + 1); a stored 5 resumes at
					// level 6.
					Global.levelIndex = PixelHelper.getPrefInt("lastLevelBeaten", -1)+1;
					Global.gameScreen.setupLevel(Global.levelPack.levels.get(PixelHelper.getPrefInt("lastLevelBeaten", -1)+1));
					Global.gameScreen.lastScreen=Global.menuScreen;
					
				}
				else
				{
					Global.levelIndex = 0;
					Global.gameScreen.setupLevel(Global.levelPack.levels.get(0));
					Global.gameScreen.lastScreen=Global.levelScreen;
				}
				Global.gameScreen.activate();
				Global.menuScreen.deactivate();				
			}
			else
			{
				deactivate();
				// Otherwise Play opens the pack list once the tutorial is passed, 12 levels are
				// beaten or video mode is on, and else resumes pack 0 after the last beaten level.
				if(PixelHelper.getPrefBoolean("tutorial2Passed") || PixelHelper.getPrefInt("lastLevelBeaten", 0) >= 12 || Global.isTutorialVideo)
					Global.packScreen.activate();
				else
				{
					Global.levelPackIndex = 0;
					Global.levelPack = Global.levelPacks.get(0);
					Global.levelIndex = PixelHelper.getPrefInt("lastLevelBeaten", -1)+1;
					Global.gameScreen.setupLevel(Global.levelPack.levels.get(Global.levelIndex));
					Global.gameScreen.activate();
					Global.gameScreen.lastScreen=Global.menuScreen;
				}
				break;
			}
			break;
		// The Tutorial button follows the same tutorial-pack path as Play does before 3 tutorial
		// levels are cleared.
		case 1:
			Global.levelPackIndex = -1;
			Global.levelPack = Global.tutorialPack;
			if((PixelHelper.getPrefInt("lastLevelBeaten", 0) < 12) && !Global.isTutorialVideo)
			{
				Global.levelIndex = PixelHelper.getPrefInt("lastLevelBeaten", -1)+1;
				Global.gameScreen.setupLevel(Global.levelPack.levels.get(PixelHelper.getPrefInt("lastLevelBeaten", -1)+1));
				Global.gameScreen.lastScreen = Global.menuScreen;					
			}
			else
			{
				Global.levelIndex = 0;
				Global.gameScreen.setupLevel(Global.levelPack.levels.get(0));
				Global.gameScreen.lastScreen = Global.levelScreen;
			}
			Global.gameScreen.activate();
			Global.menuScreen.deactivate();
			break;
		case 2:
			// allocate wires only actions 0 and 1, so this case runs only when a caller passes 2.
			Global.mpScreen.setupLevel();
			Global.mpScreen.lastScreen = Global.menuScreen;
			Global.mpScreen.activate();
			Global.menuScreen.deactivate();
			break;
		}
	}

	@Override
	public boolean doBackButton() {
		exitGame();
		return true;
	}
	
	public void exitGame()
	{
		// The engine is stopped and analytics finished first because nothing after killProcess
		// runs.
		ObjectRegistry.engine.stopEngine();
		if(ObjectRegistry.analytics != null)
			ObjectRegistry.analytics.onFinish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void preloadTextures() {

	}

	@Override
	public void allocate() {
		
		// Removing existing children lets allocate run again without duplicating the title and
		// buttons.
		clearChildren();
		
		title = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("logo");
		title.setImage(image);
		title.imageScale.setBaseValue(1f);
		this.add(title);
		
		playButton = new TouchButton();
		playButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_image"));
		playButton.setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down"));
		playButton.setCallback(new ScreenActionCallback(this, 0));
		playButton.imageScale.setBaseValue(1.1f);
		add(playButton);
		
		PrimativeText text = new PrimativeText();
		text.textSize = 49;
		text.color = Color.argb(255, 255,255,61);
		text.tf = Global.tf2;
		text.setText("Play");
		text.underlineText = false;
		text.lineSpacing = 30;
		text.alignment = Paint.Align.CENTER;
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		UIObject label = new UIObject();
		label.setImage(image);
		// Each label sits 0.6 of its own half height below the button's centre.
		label.setPosition(0, -label.getScaledHalfHeight()*.6f);
		playButton.add(label);
		
		tutorialButton = new TouchButton();
		tutorialButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_image"));
		tutorialButton.setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down"));
		tutorialButton.setCallback(new ScreenActionCallback(this, 1));
		tutorialButton.imageScale.setBaseValue(1.1f);
		tutorialButton.sound = MySound.confirm;
		add(tutorialButton);
		
		text = new PrimativeText();
		text.textSize = 49;
		text.color = Color.argb(255, 255,255,61);
		text.tf = Global.tf2;
		text.setText("Tutorial");
		text.underlineText = false;
		text.lineSpacing = 30;
		text.alignment = Paint.Align.CENTER;
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		label = new UIObject();
		label.setImage(image);
		label.setPosition(0, -label.getScaledHalfHeight()*.6f);
		tutorialButton.add(label);
		
		settingsButton = new TouchButton();
		settingsButton.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_image"));
		settingsButton.setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down"));
		settingsButton.setCallback(new GenericCallback() {
			
			@Override
			public void doCallback() {
				Global.dialogScreen.setMessage(DialogScreen.DialogMsg.Settings);
				Global.dialogScreen.activate();
			}
		});
		settingsButton.imageScale.setBaseValue(1.1f);
		settingsButton.sound = MySound.confirm;
		add(settingsButton);
		
		text = new PrimativeText();
		text.textSize = 49;
		text.color = Color.argb(255, 255,255,61);
		text.tf = Global.tf2;
		text.setText("Settings");
		text.underlineText = false;
		text.lineSpacing = 30;
		text.alignment = Paint.Align.CENTER;
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		label = new UIObject();
		label.setImage(image);
		label.setPosition(0, -label.getScaledHalfHeight()*.6f);
		settingsButton.add(label);
		
		title.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame*.5f);
		
		// Promotions load asynchronously; the callback later adds a widget to this menu and
		// creates the dialog only when ads are on.
		if(PixelEngineSettings.showPromo)
		{
				GenericCallback result = new GenericCallback(){
		@Override
		public void doCallback() {
		
									if(PixelEngineSettings.isAdOn)
										Global.promotionDialog = new PromotionDialog(PixelPromotion.promoList, null, 40, .05f, null);	
									PromotionWidget promoWidget = new PromotionWidget(PixelPromotion.promoList);
									promoWidget.disableJump();
									
									MenuScreen.this.add(promoWidget);	
								
		}};	
				
				PixelPromotion.getPromoAndImagesFromServer(result);
		}
		add(settingsButton);
		add(playButton);

		// Buttons are laid out here because allocate gives them no position of their own.
		reposition();
	}
	
	@Override
	public void reposition() {
		// playButton is null until allocate runs, so layout is skipped before then.
		if(playButton != null)
		{
			playButton.setPosition(0, 0, 0);
			playButton.sound = MySound.confirm;
			
			// Buttons stack downward from the centre: with equal half heights h, Settings sits at
			// -1.5h and Tutorial at -3h.
			settingsButton.setPosition(0, playButton.position.Y-playButton.getScaledHalfHeight()-settingsButton.getScaledHalfHeight()*.5f);
			
			tutorialButton.setPosition(0, settingsButton.position.Y-settingsButton.getScaledHalfHeight()-tutorialButton.getScaledHalfHeight()*.5f);
		}
	}

	@Override
	public void deallocate() {
		
	}

}
