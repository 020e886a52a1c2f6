/*
 * A wide touch button for one LevelPack that shows the pack name, a progress label and a price
 * label. The progress label starts as "cleared/total", and the price label starts hidden. On tap,
 * a paid pack is stored in the Global level fields and the view switches from the pack screen to
 * the level screen. An unpaid pack that is not a share pack starts a purchase of its sku instead.
 * setValues rebuilds the labels from the pack's current isPaid and cleared count, and then calls
 * reposition. reposition scales the button to the view width and places the labels in a paid or an
 * unpaid layout.
 */
package com.wellelia.game.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Database;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.TouchButton;

public class LevelPackUI extends TouchButton{
	private LevelPack levelPack;
	private UIObject packLabel;
	private UIObject progressNumText;
	private UIObject price;
	/**
	 * When true, tapping an unpaid pack does nothing, and setValues shows "Share" in place of the
	 * price.
	 */
	public boolean isSharePack = false;
	
	public LevelPackUI(LevelPack pack){
		super();
		
		create(pack);
		
		sound = MySound.confirm;
	}
	
	private void create(LevelPack pack){
		levelPack = pack;
		
		setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_long"));
		setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down"));
		
		PrimativeText text = new PrimativeText();
		text.textSize = 35f;
		text.tf = Global.tf2;
		text.alignment = Paint.Align.LEFT;
		text.color = Color.argb(255, 255, 255, 61);
		text.setText(levelPack.packName);
		text.id = levelPack.packName;
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		packLabel = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		packLabel.setImage(image);
		add(packLabel);
		
		PrimativeText progressText = new PrimativeText();
		progressText.textSize = 35f;
		progressText.tf = Global.tf2;
		progressText.alignment = Paint.Align.RIGHT;
		progressText.color = Color.argb(255, 255, 255, 61);
		// Built from the database's cleared count for this pack name and the pack's level count; 4
		// cleared of 12 shows "4/12".
		progressText.setText(((Database)ObjectRegistry.gameDatabase).getNumberOfLevelsCleared(levelPack.packName) + "/" + levelPack.levels.size());
		progressText = ObjectRegistry.libraryPrimativeText.allocateText(progressText);
		progressNumText = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(progressText);
		progressNumText.setImage(image);
		add(progressNumText);
		
		PrimativeText priceText = new PrimativeText();
		priceText.textSize = 35f;
		priceText.tf = Global.tf2;
		priceText.alignment = Paint.Align.RIGHT;
		priceText.color = Color.argb(255, 255, 255, 61);
		priceText.setText("$0.99");
		priceText = ObjectRegistry.libraryPrimativeText.allocateText(priceText);
		price = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(priceText);
		price.setImage(image);
		add(price);
		
		// Hidden at creation; only setValues makes it visible, and only for unpaid packs.
		price.color.setOpacity(0f);
		
		setCallback(new GenericCallback(){

			@Override
			public void doCallback() {
				// isPaid is read at tap time, so a purchase that sets it later takes effect on the
				// next tap without rebuilding the button.
				if(levelPack.isPaid){
					// Opening a pack always starts at its first level.
					Global.levelIndex = 0;
					Global.levelPackIndex = levelPack.index;
					Global.levelPack = levelPack;
					Global.levelScreen.activate();
					Global.packScreen.deactivate();
				} else{
					if(!isSharePack)
						ObjectRegistry.pixelIAP.buySKU(levelPack.sku);
				}
			}});
		
		// Runs last because the layout reads the sizes of all three labels, which must already
		// have their images.
		reposition();
	}
	
	public void reposition(){
		// The factor maps the button width to 90% of the view width; for example, a view 1000 wide
		// and a button 600 wide give 900 / 600 = 1.5.
		float scale = ObjectRegistry.contextParameters.viewWidthInGame * .9f / getWidth();
		imageScale.setBaseValue(scale);
		
		if(levelPack.isPaid){
			// In the paid layout the progress sits at the right and the name at the left, both on
			// one line near the vertical centre.
			progressNumText.setPosition(getHalfWidth() * .75f - progressNumText.getHalfWidth(), -progressNumText.getHalfHeight() * .5f);
			packLabel.setPosition(-getHalfWidth() * .85f + packLabel.getScaledHalfWidth(), -packLabel.getScaledHalfHeight() * .5f);
		} else{
			// In the unpaid layout the name is raised, and the level-count line below it is also
			// left-aligned, which leaves the right side for the price.
			packLabel.setPosition(-getHalfWidth() * .85f + packLabel.getScaledHalfWidth(), packLabel.getScaledHalfHeight() * .15f);
			progressNumText.setPosition(-getHalfWidth() * .85f + progressNumText.getScaledHalfWidth(), -progressNumText.getHalfHeight() * 1.35f);
		}
		
		// The price always takes the slot that paid progress uses; when paid it is made fully
		// transparent rather than removed.
		price.setPosition(getHalfWidth() * .75f - price.getHalfWidth(), -price.getHalfHeight() * .5f);
	}
	
	/**
	 * Call after isPaid or the cleared count changes, because the labels are images and do not
	 * update on their own.
	 */
	public void setValues(){
		if(levelPack.isPaid){
			PrimativeText progressText = new PrimativeText();
			progressText.textSize = 35f;
			progressText.tf = Global.tf2;
			progressText.alignment = Paint.Align.RIGHT;
			progressText.color = Color.argb(255, 255, 255, 61);
			progressText.setText(((Database)ObjectRegistry.gameDatabase).getNumberOfLevelsCleared(levelPack.packName) + "/" + levelPack.levels.size());
			progressText = ObjectRegistry.libraryPrimativeText.allocateText(progressText);
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(progressText);
			progressNumText.setImage(image);
			
			price.color.setOpacity(0f);
		} else{
			PrimativeText levelsText = new PrimativeText();
			levelsText.textSize = 25f;
			levelsText.tf = Global.tf2;
			levelsText.alignment = Paint.Align.LEFT;
			levelsText.color = Color.WHITE;
			// Unpaid packs show a smaller white "12 Levels" style count, not progress.
			levelsText.setText(levelPack.levels.size() + " Levels");
			levelsText = ObjectRegistry.libraryPrimativeText.allocateText(levelsText);
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(levelsText);
			progressNumText.setImage(image);
			
			price.color.setOpacity(1f);
			
			if(isSharePack){
				PrimativeText shareText = new PrimativeText();
				shareText.textSize = 35f;
				shareText.tf = Global.tf2;
				shareText.alignment = Paint.Align.RIGHT;
				shareText.color = Color.argb(255, 255, 255, 61);
				shareText.setText("Share");
				shareText = ObjectRegistry.libraryPrimativeText.allocateText(shareText);
				image = ObjectRegistry.libraryDrawableImage.getNewImage(shareText);
				price.setImage(image);
			} else{
				PrimativeText priceText = new PrimativeText();
				priceText.textSize = 35f;
				priceText.tf = Global.tf2;
				priceText.alignment = Paint.Align.RIGHT;
				priceText.color = Color.argb(255, 255, 255, 61);
				priceText.setText("$0.99");
				priceText = ObjectRegistry.libraryPrimativeText.allocateText(priceText);
				image = ObjectRegistry.libraryDrawableImage.getNewImage(priceText);
				price.setImage(image);
			}
		}
		
		// The new text images can differ in size from the old ones, so the layout is recomputed.
		reposition();
	}
	
	public void colorTitle(int index){
		
	}

	@Override
	public void setPosition(float x, float y, float z){
		position.setVector(x, y, z);
	}
	
	@Override
	public float getScaledHalfHeight(){
		return super.getScaledHalfHeight();
	}
}
