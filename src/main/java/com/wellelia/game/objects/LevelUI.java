/*
 * A level-select dot for one level number, drawn as a hole image plus a light group of layers and
 * the level number text, all tinted from Global.colors by groups of 16 levels. setCompleted turns
 * a stored status into one of four static looks through colorDot and sets whether the dot can be
 * pressed. levelWon plays the win look through colorDotEffect instead, with timed color-change
 * effects, sparks and, for a perfect win, a pulsing halo. flyAway saves the current scale in
 * tempScale, and flyIn returns to it, so flyAway must run first.
 */
package com.wellelia.game.objects;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.DelayCallbackEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Effects.ScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class LevelUI extends TouchButton{
	public UIObject hole;
	public UIObject light;
	public Drawable dotlit;
	public UIObject glowDot;
	public UIObject tile;
	public UIObject halo;
	public UIObject highlight;
	public UIObject dotring;
	public UIObject levelNum;
	public UIObject marker;
	
	public boolean isReference;
	/**
	 * -1 until setCompleted is called; any value other than 0, 1 or 2 gives the dim, unpressable
	 * look.
	 */
	public int status = -1;
	
	public int colorIndex;
	int levelNumber;
	
	public LevelUI(int levelNumber){
		super();
		
		isColorChild = true;
		
		// Levels 1-16 use colors[1], 17-32 use colors[2], and so on. A levelNumber of 0 also gives
		// 1, because integer division truncates toward zero.
		colorIndex = (levelNumber - 1) / 16 + 1;
		
		hole = new UIObject();
		hole.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hole"));
		add(hole);
		
		light = new UIObject();
		// light holds the layers that colorDot and colorDotEffect recolor, while hole and levelNum
		// are attached directly to the button.
		add(light);
		
		halo = new UIObject();
		halo.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("halo"));
		halo.imageScale.setBaseValue(.95f);
		halo.color.setOpacity(0f);
		light.add(halo);
		
		dotlit = ObjectRegistry.libraryDrawableImage.getNewImage("dotlit");
		
		glowDot = new UIObject();
		glowDot.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotglow"));
		glowDot.imageScale.setBaseValue(1.3f);
		glowDot.color.setOpacity(0f);
		light.add(glowDot);
		
		tile = new UIObject();
		tile.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotlit"));
		tile.color.setOpacity(0f);
		light.add(tile);
		
		highlight = new UIObject();
		highlight.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotglow"));
		highlight.imageScale.setBaseValue(.25f);
		highlight.color.setOpacity(0f);
		// The highlight is offset from the tile's half height; a half height of 50 puts it at
		// (2.5, 10).
		highlight.setPosition(tile.getScaledHalfHeight() * .05f, tile.getScaledHalfHeight() * .2f);
		light.add(highlight);
		
		dotring = new UIObject();
		dotring.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotring"));
		dotring.imageScale.setBaseValue(.95f);
		dotring.color.setOpacity(0f);
		light.add(dotring);
		
		levelNum = new UIObject();
		// In tutorial-video mode the number is still built and tinted but is not attached, so it
		// never shows.
		if(!Global.isTutorialVideo)
			add(levelNum);
		
		this.levelNumber = levelNumber;
		
		// Runs after every layer exists, because colorDot sets the opacity of all of them.
		create(levelNumber);
	}

	public void create(int levelNumber){
		// Recomputed here so that the tint matches the number passed to this call.
		colorIndex = (levelNumber - 1) / 16 + 1;
		
		// The touch area is 80% of the hole image; a 100-pixel hole gives an 80-pixel button.
		setWidth((int) (hole.getWidth() * .8f));
		setHeight((int) (hole.getHeight() * .8f));
		
		colorDot(0);
		
		PrimativeText text = new PrimativeText();
		text.color = Color.argb(255, 255, 255, 255);
		text.tf = Global.tf;
		text.textSize = 70f;
		text.alignment = Paint.Align.CENTER;
		text.setText(levelNumber + "");
		// The id is built from the level text, for example "7levelUI" for level 7.
		text.id = text.getText() + "levelUI";
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		levelNum.setImage(image);
		levelNum.setPosition(0,-levelNum.getScaledHalfHeight() * .39f);
		
		levelNum.color.setColor(Global.colors[colorIndex]);
	}
	
	/**
	 * Animated form of the looks that colorDot sets directly, with numDown 2 or 3. Effects from
	 * earlier calls are cleared first so they do not stack on a repeated win. One pooled color is
	 * reset for each layer's target before that layer's effect is set up, and it is returned to
	 * the pool at the end.
	 */
	private void colorDotEffect(int numDown){
		tile.clearEffects();
		glowDot.clearEffects();
		
		highlight.clearEffects();
		dotring.clearEffects();
		
		tile.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotlit"));

			PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
			color.setColor(Global.colors[colorIndex]);
			ChangeColorEffect changeColor = ObjectRegistry.superPool.get(ChangeColorEffect.class);
			// A random drop of 0 to 30 is applied; for example, 20 raises each color channel by
			// 80/255, or about 0.31.
			float brightness = Utility.getRandomInt(0, 30);
			color.setColor(color.color[0] + (100 - brightness) / 255.0f, color.color[1] + (100 - brightness) / 255.0f, 
					color.color[2] + (100 - brightness) / 255.0f, color.color[3]);
			changeColor.setColor(color);
			
			changeColor.setTimeToFinish(300);
			
			tile.addEffect(changeColor);
			
			ChangeColorEffect changeColor1 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
			// Builds on the tile target, so with a drop of 20 the highlight ends 120/255 above the
			// base color.
			color.setColor(color.color[0] + (40) / 255.0f, color.color[1] + (40) / 255.0f, 
					color.color[2] + (40) / 255.0f, color.color[3]);
			changeColor1.setColor(color);
			
			changeColor1.setTimeToFinish(400);
			
			highlight.addEffect(changeColor1);
			
			// Reset to the plain group color before colorBurn, so the ring does not take on the
			// tile's brightening.
			color.setColor(Global.colors[colorIndex]);
			Global.colorBurn(color);
			
			ChangeColorEffect changeColor2 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
			changeColor2.setColor(color);
			
			changeColor2.setTimeToFinish(400);
			
			dotring.addEffect(changeColor2);
			
			color.setColor(Global.colors[colorIndex]);
			color.setColor(color.color[0] + 30 / 255.0f, color.color[1] + 30 / 255.0f, 
					color.color[2] + 30 / 255.0f, 1f);
			
			
			ChangeColorEffect changeColor3 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
			changeColor3.setColor(color);
			
			changeColor3.setTimeToFinish(300);
			
			glowDot.addEffect(changeColor3);
			
			Vector3 pos = getPositionInWorld();
			// Sparks spawn at the dot's world position, with numDown and 5 passed along to
			// spawnSparks.
			Global.effectScreen.spawnSparks(pos.X, pos.Y, numDown, 5);

			levelNum.color.setColor(Global.colors[colorIndex]);
			
			halo.clearEffects();
			// Hidden on every win; only numDown 3 brings the halo back.
			halo.color.setOpacity(0f);
			if(numDown == 3){
				color.setColor(Global.colors[colorIndex]);
				color.setColor(color.color[0] + 50 / 255.0f, color.color[1] + 50 / 255.0f, 
						color.color[2] + 50 / 255.0f, 1f);
				
				// The halo starts at half scale, waits 300 ms, grows to 1.25 over 200 ms, then
				// shrinks to 1.0 over 150 ms, which is 650 ms in all.
				halo.imageScale.setBaseValue(.5f);
				
				// after a short delay the halo grows past full size, then settles back
				DelayCallbackEffect delay = ObjectRegistry.superPool.get(DelayCallbackEffect.class);
				delay.setTimeToFinish(300);
				delay.setCallback(new GenericCallback(){

					@Override
					public void doCallback() {
						ResizeGrowFloatEffect grow = ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
						grow.setEndSize(1.25f, halo.imageScale);
						grow.setTimeToFinish(200);
						halo.addEffect(grow);
						
						grow.setCallback(new GenericCallback(){

							@Override
							public void doCallback() {
								ResizeGrowFloatEffect grow = ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
								grow.setEndSize(1.0f, halo.imageScale);
								grow.setTimeToFinish(150);
								halo.addEffect(grow);
							}
						});
					}});
				
				halo.addEffect(delay);
				halo.color.setColor(color);
				halo.color.setOpacity(.35f);
				
				// colorIndex 2, meaning levels 17 to 32, gets the stronger 0.65 halo opacity.
				if(colorIndex == 2)
					halo.color.setOpacity(.65f);
			}

		color.recycle();
	}
	/**
	 * Sets a look at once, with no effects. 0 shows only the number in the group color; 1 shows a
	 * plain, slightly darker dot with a darker number; 2 adds the lit dot, highlight, ring and
	 * glow; 3 adds the halo as well. Other values only set the number color and hide the halo.
	 */
	private void colorDot(int numDown){
		levelNum.color.setColor(Global.colors[colorIndex]);
		halo.color.setOpacity(0f);
		
		if(numDown == 0){
			tile.color.setOpacity(0f);
			glowDot.color.setOpacity(0f);
			
			highlight.color.setOpacity(0f);
			dotring.color.setOpacity(0f);
			
			PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
			color.setColor(Global.colors[colorIndex]);
			levelNum.color.setColor(color);
			color.recycle();
		} else if(numDown == 1){
			tile.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dot"));
			
			PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
			color.setColor(Global.colors[colorIndex]);
			// The tile is 10/255 below the group color, and the number is 60/255 below it.
			color.setColor(color.color[0] - 10 / 255.0f,
					color.color[1] - 10 / 255.0f,
					color.color[2] - 10 / 255.0f,
					color.color[3]);
			tile.color.setColor(color);
			
			color.setColor(Global.colors[colorIndex]);
			
			color.setColor(color.color[0] - 60 / 255.0f,
					color.color[1] - 60 / 255.0f,
					color.color[2] - 60 / 255.0f,
					color.color[3]);
			levelNum.color.setColor(color);
			
			tile.color.setOpacity(1f);
			glowDot.color.setOpacity(0f);
			
			highlight.color.setOpacity(0f);
			dotring.color.setOpacity(0f);
			color.recycle();
		} else if(numDown == 2){
			tile.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotlit"));
			
			PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
			color.setColor(Global.colors[colorIndex]);
			levelNum.color.setColor(color);
			
			// This random drop uses a 0 to 15 range, narrower than the 0 to 30 range in
			// colorDotEffect.
			float brightness = Utility.getRandomInt(0, 15);
			color.setColor(color.color[0] + (100 - brightness) / 255.0f, color.color[1] + (100 - brightness) / 255.0f, 
					color.color[2] + (100 - brightness) / 255.0f, color.color[3]);
			tile.color.setColor(color);
			tile.color.setOpacity(1f);
		
			color.setColor(color.color[0] + (40) / 255.0f, color.color[1] + (40) / 255.0f, 
					color.color[2] + (40) / 255.0f, color.color[3]);
			highlight.color.setColor(color);
			highlight.color.setOpacity(1f);
			
			color.setColor(Global.colors[colorIndex]);
			dotring.color.setColor(color);
			Global.colorBurn(dotring.color);
			dotring.color.setOpacity(1f);
			
			// The color was reset to the base before colorBurn, which acted on dotring.color, so
			// the glow is the base raised by 30, 30 and 50 on the three color channels.
			color.setColor(color.color[0] + (30) / 255.0f, color.color[1] + (30) / 255.0f, 
					color.color[2] + (50) / 255.0f, color.color[3]);
			glowDot.imageScale.setBaseValue(1.15f);
			glowDot.color.setColor(color);
			glowDot.color.setOpacity(1f);
			color.recycle();
		} else if(numDown == 3){
			tile.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotlit"));
			
			PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
			color.setColor(Global.colors[colorIndex]);
			levelNum.color.setColor(color);
			
			float brightness = Utility.getRandomInt(0, 15);
			color.setColor(color.color[0] + (100 - brightness) / 255.0f, color.color[1] + (100 - brightness) / 255.0f, 
					color.color[2] + (100 - brightness) / 255.0f, color.color[3]);
			tile.color.setColor(color);
			tile.color.setOpacity(1f);
		
			color.setColor(color.color[0] + (40) / 255.0f, color.color[1] + (40) / 255.0f, 
					color.color[2] + (40) / 255.0f, color.color[3]);
			highlight.color.setColor(color);
			highlight.color.setOpacity(1f);
			
			color.setColor(Global.colors[colorIndex]);
			dotring.color.setColor(color);
			Global.colorBurn(dotring.color);
			dotring.color.setOpacity(1f);
			
			color.setColor(color.color[0] + (30) / 255.0f, color.color[1] + (30) / 255.0f, 
					color.color[2] + (30) / 255.0f, color.color[3]);
			glowDot.imageScale.setBaseValue(1.15f);
			glowDot.color.setColor(color);
			glowDot.color.setOpacity(1f);
			
			color.setColor(Global.colors[colorIndex]);
			
			// The halo is the base raised by 50, 50 and 30, at 0.35 opacity, or 0.65 for
			// colorIndex 2.
			color.setColor(color.color[0] + 50 / 255.0f, color.color[1] + 50 / 255.0f, 
					color.color[2] + 30 / 255.0f, 1f);
			halo.color.setColor(color);
			halo.color.setOpacity(.35f);
			
			if(colorIndex == 2)
				halo.color.setOpacity(.65f);
			
			color.recycle();
		}
	}

	/**
	 * Maps status to numDown: 0 gives 1, 1 gives 2, 2 gives 3, and anything else gives 0.
	 */
	public void setCompleted(int status){
		this.status = status;
		
		if(status == 0){
			colorDot(1);
			isPressable = true;
		} else if(status == 1){
			colorDot(2);
			isPressable = true;
		} else if(status == 2){
			colorDot(3);
			isPressable = true;
		} else{
			colorDot(0);
			
			// In debug mode, dots that would be locked keep their earlier pressable state.
			if(!PixelEngineSettings.Debug)
				isPressable = false;
		}
	}

	public void levelWon(boolean isPerfect){
		// A perfect win plays the halo version (3); any other win plays 2.
		colorDotEffect((isPerfect)?3:2);
	}
	

	/**
	 * Written by flyAway and read by flyIn; before any flyAway it holds 0, so flyIn would scale
	 * the dot toward 0.
	 */
	float tempScale;
	public void flyIn(){
		clearEffects();
		imageScale.reset();
		
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(1);
		// Fade times are random, between 700 and 1000 ms, so the dots do not all finish together.
		fade.setTimeToFinish(Utility.getRandomInt(700, 1000));
		addEffect(fade);
		
		ScaleEffect scale = ObjectRegistry.superPool.get(ScaleEffect.class);
		scale.setEndSize(tempScale);
		scale.setTimeToFinish(700);
		addEffect(scale);
	}
	
	public void flyAway(){
		imageScale.reset();
		clearEffects();
		
		// The base scale is captured after the reset and before scaling up to a random 1.5 to 2
		// times, so flyIn can return to it.
		tempScale = imageScale.getBase();
		
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0);
		fade.setTimeToFinish(Utility.getRandomInt(700, 1000));
		addEffect(fade);
		
		ScaleEffect scale = ObjectRegistry.superPool.get(ScaleEffect.class);
		scale.setEndSize(Utility.getRandomFloat(1.5f, 2f));
		scale.setTimeToFinish(1000);
		addEffect(scale);
	}
}
