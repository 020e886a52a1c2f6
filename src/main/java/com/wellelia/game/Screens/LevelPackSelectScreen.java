/*
 * Shows the level pack list: a translucent title bar with a title, and a scrolling SliderList2
 * holding one LevelPackUI for each entry in Global.levelPacks. When there are at most three
 * premium packs, the unpaid ones past index 0 are listed too; when there are more than three, a
 * "More Packs" button is placed at the end of the list instead. allocate builds the children,
 * fills the list through setList and then sizes everything with reposition. activate fades the
 * whole screen in over Global.transitTime, refreshes each pack through setValues and re-enables
 * the promotion dialog.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.objects.LevelPack;
import com.wellelia.game.objects.LevelPackUI;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.UI.SliderList2;

public class LevelPackSelectScreen extends Screen {

	/**
	 * Created only when there are more than three premium packs; otherwise it stays null, which
	 * reposition and setList check for.
	 */
	private ButtonCallback moreLevels;
	private SliderList2 sliderList;
	private UIObject title;
	private UIObject titleBar;

	@Override
	public void activate() {
		if (!this.isActive()) {
			ObjectRegistry.screenManager.addToUILayer(this);

			// Fade in
			color.color[3] = 0.0f;
			FadeEffect tempFade = ObjectRegistry.superPool
					.get(FadeEffect.class);
			tempFade.setEndOpacity(1.0f);
			tempFade.setTimeToFinish(Global.transitTime);
			addEffect(tempFade);

			// This relies on allocate having already created sliderList.
			setValues();

			// The play screens disable the dialog; back here it may show again. The promotion
			// dialog may be absent, so an ad is requested only when it exists.
			PromotionDialog.enableDialog();
			if (Global.promotionDialog != null)
				Global.promotionDialog.requestAd();
		}
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}
	}

	@Override
	public void doScreenAction(int ID) {
	}

	// Return to the menu screen
	@Override
	public boolean doBackButton() {
		this.deactivate();
		Global.menuScreen.activate();
		return true;
	}

	@Override
	public void preloadTextures() {

	}

	@Override
	public void allocate() {
		// Title
		PrimativeText tempText = new PrimativeText();
		tempText.color = Color.argb(255, 250, 250, 250);
		tempText.tf = Global.tf;
		tempText.textSize = 80;
		tempText.alignment = Paint.Align.LEFT;
		tempText.setText("Lock Packs");
		tempText.color = Color.argb(255, 255, 255, 61);
		PrimativeText tempText2 = ObjectRegistry.libraryPrimativeText
				.allocateText(tempText);

		titleBar = new UIObject();
		DrawableImage tempImage = ObjectRegistry.libraryDrawableImage
				.getNewImage(new PrimativeQuad(null));
		titleBar.setImage(tempImage);
		// Dark grey at 75% opacity, so the list shows through beneath the bar.
		titleBar.color.setColor(0.15294118f, 0.15294118f, 0.15294118f, 0.75f);

		tempImage = ObjectRegistry.libraryDrawableImage
				.getNewImage(tempText2);
		title = new UIObject();
		title.setImage(tempImage);

		sliderList = new SliderList2(
				ObjectRegistry.contextParameters.viewWidthInGame,
				ObjectRegistry.contextParameters.viewHeightInGame, true, 25);
		add(sliderList);

		// This threshold is the same as the <= 3 test in setList, so the list gets either the
		// extra premium packs or this button, never both.
		if (Global.levelPacksPremium.size() > 3) {
			moreLevels = new ButtonCallback();

			DrawableImage[] tempImageArray = new DrawableImage[4];
			tempImageArray[0] = ObjectRegistry.libraryDrawableImage
					.getNewImage("button_long");
			tempImageArray[1] = ObjectRegistry.libraryDrawableImage
					.getNewImage("button_long_down");
			moreLevels.setButtonImageState(tempImageArray);
			
			PrimativeText tempText3 = new PrimativeText();
			tempText3.textSize = 35;
			tempText3.tf = Global.tf2;
			tempText3.alignment = Paint.Align.CENTER;	
			tempText3.color = Color.argb(255, 255, 255, 61);
			tempText3.setText("More Packs");
			tempText3 = ObjectRegistry.libraryPrimativeText
					.allocateText(tempText3);	
			UIObject moreLevelsText = new UIObject();
			tempImage = ObjectRegistry.libraryDrawableImage
					.getNewImage(tempText3);
			moreLevelsText.setImage(tempImage);

			// Lowers the label by a quarter of its height within the button.
			moreLevelsText.setPosition(0, -moreLevelsText.getScaledHalfHeight()
					* .5f);
			moreLevels.add(moreLevelsText);

			moreLevels.sound = MySound.confirm;
			moreLevels.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
				}
			});
		}

		add(titleBar);
		add(title);
		setList();

		reposition();
	}

	@Override
	public void reposition() {
		// title stays null until allocate runs, so a reposition call made earlier does nothing.
		if (title != null) {
			// A scale is the target size divided by the image size; for example, a view width of
			// 800 and an image width of 100 give 800 × 1.2 / 100 = 9.6, so the bar overhangs both
			// sides of the view. Its height is fixed at 170 game units.
			titleBar.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.2f / titleBar.getImage().getWidth());
			titleBar.imageScale.setBaseValueY(170.0f / titleBar.getImage().getHeight());
			// The bar's top edge lies flush with the top of the view.
			titleBar.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - titleBar.getScaledHalfHeight());

			title.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame
					+ Global.margin + title.getScaledHalfWidth(),
					ObjectRegistry.contextParameters.halfViewHeightInGame
							- title.getScaledHalfHeight() - Global.margin);

			// The window height is the view height minus three title heights, for example 1280 − 3
			// × 100 = 980; the cast to int truncates any fraction.
			sliderList.setWindowSize(
					ObjectRegistry.contextParameters.viewWidthInGame,
					(int) (ObjectRegistry.contextParameters.viewHeightInGame - title
							.getScaledHeight() * 3));
			sliderList.setPosition(0, -title.getScaledHalfHeight()*.5f);

			for (int i = 0; i < sliderList.itemList.size(); i++) {
				DrawableObject temp = sliderList.itemList.get(i);

				if (temp instanceof LevelPackUI) {
					LevelPackUI pack = (LevelPackUI) temp;
					pack.reposition();
				}
			}

			if (moreLevels != null) {
				// Scales the button to 90% of the view width, based on its current getWidth.
				float tempScale = ObjectRegistry.contextParameters.viewWidthInGame
						* .9f / moreLevels.getWidth();
				moreLevels.imageScale.setBaseValue(tempScale);
			}
		}

	}

	@Override
	public void deallocate() {

	}

	public void setList() {
		if (sliderList != null) {
			// The list is cleared first so a repeated call does not duplicate items.
			sliderList.clearList();

			for (int i = 0; i < Global.levelPacks.size(); i++) {
				LevelPack p = Global.levelPacks.get(i);
				LevelPackUI pack = new LevelPackUI(p);
				sliderList.addItem(pack);
				pack.setValues();
			}

			if (Global.levelPacksPremium.size() <= 3) {
				for (int i = 0; i < Global.levelPacksPremium.size(); i++) {
					LevelPack p = Global.levelPacksPremium.get(i);
					// Paid premium packs are left out. An unpaid pack at index 0 is only flagged
					// as the share pack and is not added, while unpaid packs at later indices are
					// listed.
					if (!p.isPaid)
					{
						LevelPackUI pack = new LevelPackUI(p);
						if (i == 0)
							pack.isSharePack = true;
						else {
							sliderList.addItem(pack);
							pack.setValues();
						}
					}
				}
			}

			if (moreLevels != null) {
				// Added after every pack, so the button is the final list entry.
				sliderList.addItem(moreLevels);
			}
		}
	}

	@Override
	public void syncData() {

	}

	public void setValues() {
		// The instanceof check refreshes only pack items, skipping the moreLevels button.
		for (DrawableObject item : sliderList.itemList) {
			if (item instanceof LevelPackUI) {
				LevelPackUI pack = (LevelPackUI) item;
				pack.setValues();
			}
		}
	}

}
