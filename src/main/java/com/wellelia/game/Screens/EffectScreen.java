/*
 * Spawns short-lived particle entities (sparks and novas) from a screen that is not set to block
 * and sits on the screen manager's transition layer. spawnSpark builds one spark from pooled
 * objects and gives it a random scale, friction, a shrink effect, a recycle action and a flicker
 * effect. spawnSparks and spawnWinSparks then give each spark a random direction and speed and add
 * it to this screen. spawnNova and the static bgNova instead build a growing, fading burst and add
 * it to a manager the caller passes in. Sizes come from boardScale*dotScale, clamped below by
 * MIN_SIZE.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.Effects.ActionRecycleWithSize;
import com.wellelia.game.Effects.EffectFlicker;
import com.wellelia.game.Global;
import com.wellelia.game.objects.NeonEntity;
import com.wellelia.pixelengine.DrawableObjectManager;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen2;
import com.wellelia.pixelengine.Utility.Utility;

public class EffectScreen extends Screen2 {
	
	/**
	 * Floor for boardScale*dotScale; with the current field values (1.0*1.5 = 1.5) the product is
	 * already above it.
	 */
	static final float MIN_SIZE = 0.625f;
	
	private float dotScale = 1.5f;
	private float boardScale = 1.0f;
	
	public EffectScreen() {
		super.setBlocking(false);
	}
	
	/**
	 * The isActive guard keeps repeated calls from adding this screen to the transition layer
	 * twice; deactivate is guarded the same way.
	 */
	public void activate() {
		if(!isActive()) ObjectRegistry.screenManager.addToTransitionLayer(this);
	}
	
	public void deactivate() {	
		if(isActive()) ObjectRegistry.screenManager.removeFromTransitionLayer(this);
	}
	
	@Override
	public void doScreenAction(int action) {		
	}

	@Override
	public void allocate() {			
	}

	@Override
	public void deallocate() {		
	}

	@Override
	public void syncData() {
	}
	
	@Override
	public void preloadTextures() {		
	}

	@Override
	public boolean doBackButton() {
		return false;
	}
	@Override
	public void reposition() {		
	}

	public EnvironmentalEntity spawnSpark() {
		NeonEntity spark = ObjectRegistry.superPool.get(NeonEntity.class);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getRecyclableImage("spark");
		spark.setImage(image);
		
		image = ObjectRegistry.libraryDrawableImage.getRecyclableImage("sparkbg");
		UIObject bg = ObjectRegistry.superPool.get(UIObject.class);
		bg.setImage(image);
		spark.setBG(bg);
		
		// Random factor 0.4–1.0 times the clamped size: with size 1.5 a spark's base scale is
		// 0.6–1.5.
		float size = boardScale*dotScale;
		if(size <MIN_SIZE) size = MIN_SIZE;
		spark.imageScale.setBaseValue(Utility.getRandomFloat(0.4f, 1.0f)*size);
		spark.entityScale.setBaseValue(spark.imageScale.getBase());

		// Alpha channel set to 1 so the spark starts fully opaque.
		spark.color.color[3] = 1.0f;
		
		// The same random friction on both axes keeps the spark slowing evenly in every direction.
		spark.frictionX.setBaseValue(Utility.getRandomFloat(0.005f, 0.028f));
		spark.frictionY.setBaseValue(spark.frictionX.getBase());			
		
		ResizeGrowFloatEffect shrink = ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);	
		// The end argument is the negated base scale, paired with the recycle action below that
		// targets size 0.
		shrink.setEndSize(-spark.imageScale.getBase(), spark.imageScale);
		shrink.setTimeToFinish(2050);
		spark.addEffect(shrink);		
		
		ActionRecycleWithSize recycle = ObjectRegistry.superPool.get(ActionRecycleWithSize.class);
		recycle.setSizeTarget(0);
		spark.addAIAction(recycle);
		
		EffectFlicker flicker = ObjectRegistry.superPool.get(EffectFlicker.class);
		
		spark.addEffect(flicker);		
		return spark;
	}
	
	public void spawnSparks(float x, float y, int numDown, int numSparks) {		
		if(!Global.isParticleOn) return;
		// The 70-child cap is checked once, before the loop, so with 68 children a call for 10
		// sparks still adds all 10.
		if(children != null && children.size() >= 70) return;
		NeonEntity spark;

		for(int i = 0; i<numSparks; i++) {
			spark = (NeonEntity)spawnSpark();
			// 6.28318 is about 2π, so the launch direction is uniform over the full circle.
			float angle = Utility.getRandomFloat(0.0f, 6.28318f);				
			float size = boardScale*dotScale;
			if(size <MIN_SIZE) size = MIN_SIZE;
			// Speed scales with board size: with size 1.5 the power is 300–1500, split into X and
			// Y by cos and sin.
			float power = Utility.getRandomFloat(200.0f, 1000.0f)*size;
			spark.velocity.X = (float) (power * Math.cos(angle));
			spark.velocity.Y = (float) (power * Math.sin(angle));
			
			spark.position.X = x;
			spark.position.Y = y;					
			spark.setBGValues();
			// numDown indexes Global.colors directly, so it must be a valid index into that table.
			spark.bg.color.setColor(Global.colors[numDown]);
			add(spark);				
		}			
	}

	public void spawnWinSparks(float x, float y, int numDown, int numSparks) {		
		if(!Global.isParticleOn) return;
		if(children != null && children.size() >= 70) return;
		NeonEntity spark;

		for(int i = 0; i<numSparks; i++) {
			spark = (NeonEntity)spawnSpark();
			float angle = Utility.getRandomFloat(0.0f, 6.28318f);				
			float size = boardScale*dotScale;
			if(size <MIN_SIZE) size = MIN_SIZE;
			// Tripling only affects launch speed (900–4500 at size 1.5); each spark's scale was
			// already set inside spawnSpark.
			size *= 3.0f;
			float power = Utility.getRandomFloat(200.0f, 1000.0f)*size;
			spark.velocity.X = (float) (power * Math.cos(angle));
			spark.velocity.Y = (float) (power * Math.sin(angle));
			
			spark.position.X = x;
			spark.position.Y = y;					
			spark.setBGValues();
			spark.bg.color.setColor(Global.colors[numDown]);
			add(spark);				
		}			
	}
	public void spawnTitleSparks(float x, float y, int group, int numSparks) {
		spawnSparks(x,y,group, numSparks);
	}
	/**
	 * Nova starts at scale 0.05 and grows to 2*size over 300 ms, while the fade waits 150 ms and
	 * finishes in 200 ms. It goes into dest, not into this screen.
	 */
	public void spawnNova(float x, float y, int group, DrawableObjectManager dest) {
		NeonEntity entity = ObjectRegistry.superPool.get(NeonEntity.class);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getRecyclableImage("nova");
		entity.setImage(image);
		entity.position.X = x;
		entity.position.Y = y;
		
		image = ObjectRegistry.libraryDrawableImage.getRecyclableImage("novabg");
		UIObject bg = ObjectRegistry.superPool.get(UIObject.class);
		bg.setImage(image);
		entity.setBG(bg);
		entity.imageScale.setBaseValue(0.05f);
		entity.entityScale.setBaseValue(entity.imageScale.getBase());
		entity.color.color[3] = 1.0f;
		FadeEffect fadeEffect = ObjectRegistry.superPool.get(FadeEffect.class);
		fadeEffect.setWaitTime(150);
		fadeEffect.setTimeToFinish(200);
		fadeEffect.removeOnDeactivate = true;
		entity.addEffect(fadeEffect);
		
		
		float size = boardScale*dotScale;
		if(size <MIN_SIZE) size = MIN_SIZE;
		ResizeGrowFloatEffect shrink = ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);	
		shrink.setEndSize(2.0f*size, entity.imageScale);
		shrink.setTimeToFinish(300);
		entity.addEffect(shrink);		
		
		// The background values and group colour are applied after the entity is positioned and
		// added to dest.
		dest.add(entity);
		entity.setBGValues();
		Global.setColorByGroup(entity.bg, group, 1.0f);			

	}
	/**
	 * Static variant with alpha 0.2, slower timing (fade 200 ms wait plus 1200 ms, growth 1500 ms)
	 * and a fixed end size of 2.0 that ignores board scale.
	 */
	public static void bgNova(float x, float y, int group, DrawableObjectManager dest) {
		NeonEntity entity = ObjectRegistry.superPool.get(NeonEntity.class);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getRecyclableImage("nova");
		entity.setImage(image);
		entity.position.X = x;
		entity.position.Y = y;
		
		image = ObjectRegistry.libraryDrawableImage.getRecyclableImage("novabg");
		UIObject bg = ObjectRegistry.superPool.get(UIObject.class);
		bg.setImage(image);
		entity.setBG(bg);
		entity.imageScale.setBaseValue(0.05f);
		entity.entityScale.setBaseValue(entity.imageScale.getBase());
		entity.color.color[3] = 0.2f;
		FadeEffect fadeEffect = ObjectRegistry.superPool.get(FadeEffect.class);
		fadeEffect.setWaitTime(200);
		fadeEffect.setTimeToFinish(1200);
		fadeEffect.removeOnDeactivate = true;
		entity.addEffect(fadeEffect);				
		
		ResizeGrowFloatEffect shrink = ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);	
		shrink.setEndSize(2.0f, entity.imageScale);
		shrink.setTimeToFinish(1500);
		entity.addEffect(shrink);		
		
		dest.add(entity);
		entity.setBGValues();
		// The colour group comes from Utility.getRandomInt(0, 10), not from the group argument.
		Global.setColorByGroup(entity.bg, Utility.getRandomInt(0, 10), 1.0f);			

	}	
}
