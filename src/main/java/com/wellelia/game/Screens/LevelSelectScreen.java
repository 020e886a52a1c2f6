/*
 * Shows a paged grid of level tiles for the current level pack and starts the level the player
 * taps. allocate builds a fixed HorizList of four pages of sixteen tiles (64 in all), a pack-name
 * label and a layer for page dots. Each activate calls setup with Global.levelPack, which relabels
 * the title, sets every tile's status from the database, hides tiles past the pack size, rebuilds
 * one dot per full page and picks the opening page. The list's page callback feeds selectPage to
 * highlight the matching dot, and reposition reuses the create layout formulas, so it needs
 * allocate to have filled levels first.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Database;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.objects.LevelPack;
import com.wellelia.game.objects.LevelUI;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackInt;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.HorizList;
import com.wellelia.pixelengine.UI.TouchButton;

import java.util.ArrayList;

public class LevelSelectScreen extends Screen{

	/**
	 * All 64 tiles in creation order; index i shows number i+1, sits on page i/16 and opens
	 * levelPack.levels.get(i).
	 */
	private ArrayList<LevelUI> levels;
	HorizList list;
	public UIObject packName;
	private UIObject pageDotLayer;
	/**
	 * Holds one dot per page currently shown; setup empties and refills it on every activation.
	 */
	private ArrayList<TouchButton> pageDots=new ArrayList<TouchButton>();
	
	@Override
	public void syncData() {
		
	}

	@Override
	public void activate() {
		// The guard stops a second activate from adding the screen to the UI layer twice and
		// restarting the fade.
		if(!isActive())
		{
			setup(Global.levelPack);
			ObjectRegistry.screenManager.addToUILayer(this);
			clearEffects();
			// Alpha starts at 0 so the fade effect raises it to 1 over Global.transitTime.
			color.color[3] = 0;
			FadeEffect fx = ObjectRegistry.superPool.get(FadeEffect.class);
			fx.setEndOpacity(1.f);
			fx.setTimeToFinish(Global.transitTime);
			addEffect(fx);
		}
	}

	public void setPageToCurrentLevel()
	{
		// Sixteen tiles per page, so level index 20 opens page 1.
		int pageIndex = Global.levelIndex / 16;
		list.selectIndex(pageIndex);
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
	public void update() {
		super.update();
	}

	@Override
	public void doScreenAction(int action) {
		// levelIndex is reset even when nothing else happens; a negative action or an empty pack
		// list leaves the screens as they are, otherwise action indexes Global.levelPacks.
		Global.levelIndex = 0;
		if (action >= 0 && !(Global.levelPacks.size() <= 0)) {
			Global.levelPack = Global.levelPacks.get(action);
			Global.gameScreen.activate();
			Global.packScreen.deactivate();
		}

	}

	@Override
	public boolean doBackButton() {
		// The pack name is matched without regard to case, and the tutorial pack returns to the
		// menu instead of the pack list.
		if(Global.levelPack.packName.equalsIgnoreCase("tutorial"))
			Global.menuScreen.activate();
		else
			Global.packScreen.activate();
		deactivate();
		return true;
	}

	@Override
	public void preloadTextures() {
		
	}

	@Override
	public void allocate() {
		
		
		list = new HorizList();
		
		// The list reports the new page as a boxed Integer, which is unboxed here to update the
		// dot highlight.
		list.pageCallback = new GenericCallbackWithObj() {
			
			@Override
			public void doCallback(Object obj) {
				int page = (Integer) obj;
				selectPage(page);
			}
			
			@Override
			public void doCallback() {
			}
		};
		
		this.add(list);
		//UI
		packName = new UIObject();
		this.add(packName);
				
		// create reads list, so it must run after list is assigned above.
		create();
		
		pageDotLayer = new UIObject();
		add(pageDotLayer);
	}

	private void create()
	{
		levels = new ArrayList<LevelUI>(64);
		list.position.reset();
		list.currentIndex = 0;
		int counter = 0;
		UIObject obj = null;
		// Always 64 tiles whatever the pack size; setup later hides the ones past the pack's level
		// count.
		for (int i = 0; i < 64; i++) {
			
			// 16 levels per page
			if(i%16 == 0)
			{
				counter = 0;
				obj = new UIObject();
				list.add(obj);
			}
			
			LevelUI levelUI = new LevelUI(i+1);
			// The tile number is i+1 but the stored intValue stays zero-based, so it indexes
			// levelPack.levels directly.
			levelUI.setCallback(new GenericCallbackInt(i) {
				
				@Override
				public void doCallback() {
					Global.tutorialScreen.showTutorialIndex = -1;
					Global.levelIndex=intValue;
					Global.gameScreen.setupLevel(Global.levelPack.levels.get(intValue));
					Global.gameScreen.activate();
					// Recording this screen as lastScreen lets the game screen return to level
					// select.
					Global.gameScreen.lastScreen=Global.levelScreen;
					Global.levelScreen.deactivate();
					
					MySound.play(MySound.confirm, 1.f);
				}
			});

				float width = levelUI.getWidth();
				// Each tile is scaled so its width is the view width divided by 5.2, and the first
				// column starts one-6.2th of the view width in from the left edge.
				float scale = ObjectRegistry.contextParameters.viewWidthInGame / 5.2f / width;
				float left  = -ObjectRegistry.contextParameters.halfViewWidthInGame + (ObjectRegistry.contextParameters.viewWidthInGame / 6.2f);
				levelUI.imageScale.setBaseValue(scale);
				// counter%4 picks the column and counter/4 the row, stepping 1.18 scaled widths
				// right and 1.16 scaled heights down; counter 5 is column 1, row 1, and the reset
				// every 16 gives each page the same 4x4 layout.
				levelUI.setPosition((left+(counter%4)*(levelUI.getScaledWidth()*1.18f)), ObjectRegistry.contextParameters.halfViewHeightInGame * .47f + (((counter / 4)) * -levelUI.getScaledHeight() * 1.16f));
				obj.add(levelUI);
				levels.add(levelUI);
				counter++;
		}
	}
	
	public void setup(LevelPack levelPack)
	{
		//Setup name
		PrimativeText text = new PrimativeText();
		text.color = Color.argb(255, 255,255,61);
		text.tf = Global.tf;
		text.textSize = 80;
		text.id = levelPack.packName+"id";
		text.alignment = Paint.Align.LEFT;
		text.setText(levelPack.packName);
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		packName.setImage(image);
		
		// The label's centre is offset by its half size so its top-left corner sits Global.margin
		// in from the top-left of the view.
		packName.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame+Global.margin+packName.getScaledHalfWidth(), ObjectRegistry.contextParameters.halfViewHeightInGame - packName.getScaledHalfHeight() - Global.margin);

		
		//Setup levels
		list.position.reset();
		list.currentIndex = 0;
		// Levels are unlocked before the loop reads their status from the database.
		Global.unlockLevels(levelPack);
		LevelUI levelUI;
		int counter = 0;
		int numLevels = levelPack.levels.size();
		// Pack index -1 marks the tutorial pack, whose visible count comes from
		// getTutorialLevelCount rather than the pack's list size.
		if(Global.levelPackIndex == -1)
			numLevels = Global.getTutorialLevelCount();
		int lastLevelBeaten = 0;
		int firstLevelUnlocked = -1;
		
		int tutorialLimit = numLevels;
		// Tutorial progress caps the first pack: before tutorial1Passed the limit is 4, before
		// tutorial2Passed it is 12, otherwise every level.
		if(!PixelHelper.getPrefBoolean("tutorial1Passed"))
			tutorialLimit = 4;
		else if(!PixelHelper.getPrefBoolean("tutorial2Passed"))
			tutorialLimit = 12;
		for (int i = 0; i < levels.size(); i++) {
			levelUI = levels.get(i);
			
			if(i < numLevels)
			{
				// Status 1 counts as beaten and 0 as the first not-yet-beaten candidate for
				// choosing the opening page.
				int status = ((Database)ObjectRegistry.gameDatabase).isLevelComplete(levelPack.packName, i);
				if(status == 1 && i > lastLevelBeaten)
					lastLevelBeaten = i;
				if(status == 0 && firstLevelUnlocked == -1)
					firstLevelUnlocked = i;
				
				// Only pack 0 is capped, and the test is strictly greater: with limit 4, indices 0
				// to 4 keep their status and 5 onward get status 3.
				if(Global.levelPackIndex == 0 && i > tutorialLimit)
					status = 3;
				// A tile hidden for a smaller pack is pressable again unless setCompleted locks it.
				levelUI.isPressable = true;
				levelUI.setCompleted(status);
				levelUI.color.setOpacity(1.f);
				counter ++;
			}
			else
			{
				levelUI.color.setOpacity(0);
				levelUI.isPressable = false;
			}
		}

		pageDots.clear();
		// Old dots are recycled before new ones are added so repeated activations do not stack
		// dots.
		pageDotLayer.recycleChildren();
		
		// Integer division counts only full pages, so 40 visible levels give 2 dots and 2 pages.
		int numPages = counter / 16;
		list.numPagesToShow = counter / 16;

		for (int i = 0; i < numPages; i++) 
		{
			TouchButton dot = addPageDot();
			final int dotPage = i;
			dot.setCallback(new GenericCallback() {
				
				@Override
				public void doCallback() {
					list.selectIndexWithAnimation(dotPage);
					
				}
			});
			// Dots are 2.2 dot widths apart and 190 units above the bottom edge; with three dots
			// of width w their x values are -2.3w, -0.1w and 2.1w.
			dot.setPosition(-(numPages * dot.getScaledWidth()*2.2f)/2 + dot.getScaledWidth() + i*dot.getScaledWidth()*2.2f, 
					-ObjectRegistry.contextParameters.halfViewHeightInGame+190);
		}
		// Open on the page of the level after the last one beaten. If that is past the end, open
		// on the first unbeaten level's page (page 0 if there is none: -1/16 is 0). For example,
		// lastLevelBeaten 17 gives level 18, which is page 1.
		int page = 0;
		if(lastLevelBeaten+1<numLevels)
			page = (lastLevelBeaten+1);
		else
			page = firstLevelUnlocked;
		page = page/16;
		// The opening page is set without animation, unlike a dot tap.
		list.selectIndex(page);
	}
	
	@Override
	public void reposition() {
		
		// packName is null until allocate runs, so this skips layout before the screen is built.
		if(packName != null)
		{
			//Setup name
			packName.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame+Global.margin+packName.getScaledHalfWidth(), ObjectRegistry.contextParameters.halfViewHeightInGame - packName.getScaledHalfHeight() - Global.margin);
			
			//Setup levels
			int counter = 0;
			list.reposition();
			// Reads all 64 tiles, so levels must already hold the full set from create.
			for (int i = 0; i < 64; i++) {
				if(i%16 == 0)
					counter = 0;
				LevelUI levelUI = levels.get(i);
					

					float width = levelUI.getWidth();
					float scale = ObjectRegistry.contextParameters.viewWidthInGame / 5.2f / width;
					float left  = -ObjectRegistry.contextParameters.halfViewWidthInGame + (ObjectRegistry.contextParameters.viewWidthInGame / 6.2f);
					levelUI.imageScale.setBaseValue(scale);
					levelUI.setPosition((left+(counter%4)*(levelUI.getScaledWidth()*1.18f)), ObjectRegistry.contextParameters.halfViewHeightInGame * .47f + (((counter / 4)) * -levelUI.getScaledHeight() * 1.16f));
					counter++;
			}
			// Uses the same spacing as setup, counting from pageDots so it matches the dots that
			// exist.
			for (int i = 0; i < pageDots.size(); i++) 
			{
				TouchButton dot = pageDots.get(i);
				dot.setPosition(-(pageDots.size() * dot.getScaledWidth()*2.2f)/2 + dot.getScaledWidth() + i*dot.getScaledWidth()*2.2f, 
						-ObjectRegistry.contextParameters.halfViewHeightInGame+190);
			}
			
		}
	}
	
	@Override
	public void deallocate() {
		
	}
	/**
	 * Takes a dot from the shared pool and registers it in both pageDots and the dot layer; the
	 * caller adds its callback and position.
	 */
	private TouchButton addPageDot() 
	{
		TouchButton dot = ObjectRegistry.superPool.get(TouchButton.class);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("dot"));
		dot.setImage(image);
		dot.imageScale.setBaseValue(.25f);
		// The blue channel 61/255 gives the same yellow as the pack-name text.
		dot.color.setColor(1, 1, 61.f / 255.f, 1);
		dot.sound = MySound.confirm;
		pageDots.add(dot);
		pageDotLayer.add(dot);
		return dot;
	}

	/**
	 * The selected dot gets full alpha and every other dot half; a page with no dot leaves all of
	 * them dimmed.
	 */
	public void selectPage(int page)
	{
		for (int i = 0; i < pageDots.size(); i++) {
			if(i==page)
				pageDots.get(i).color.color[3] = 1.0f;
			else
				pageDots.get(i).color.color[3] = 1.0f/2f;
		}
	}
}
