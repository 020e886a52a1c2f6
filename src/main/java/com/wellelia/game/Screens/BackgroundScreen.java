/*
 * Background UI screen that stacks a dark full-screen quad, a background image, a bokeh layer and
 * a light overlay, in that order, under one container. allocate builds them and seeds the bokeh.
 * update spawns more bokeh on a timer: every 3 s normally and every 500 ms while the win screen is
 * active, and it slows existing bokeh when that screen closes. lightUp, doWin and lightDown drive
 * the overlay's opacity with fade effects.
 */
package com.wellelia.game.Screens;

import com.wellelia.game.Effects.FadeInOutEffect;
import com.wellelia.game.Global;
import com.wellelia.game.objects.BokehSpawner;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.MoveToPosSpeed;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;

public class BackgroundScreen extends Screen
{
	private UIObject bg;
	private UIObject bgColor;
	private UIObject bokehLayer;
	private UIObject bgObjs;
	private UIObject light;
	
	private Timer bokehTimer;
	
	private int musicControl;
	/**
	 * Holds the win-screen state as seen at the last bokeh timer expiry, so only transitions
	 * change the spawn period.
	 */
	private boolean isWinScreen;
	
	public BackgroundScreen()
	{

	}
	
	public void activate()
	{
		if(!isActive())
		{
			ObjectRegistry.screenManager.addToUILayer(this);

		}
	}
	
	public void deactivate()
	{
		if(isActive())
		{
			ObjectRegistry.screenManager.removeFromUILayer(this);
			ObjectRegistry.soundSystem.stop(musicControl);
		}
	}
	
	public void doScreenAction(int action)
	{

	}
	
	public void preloadTextures()
	{
		
	}
	
	public void syncData()
	{
		
	}
	
	public void reposition()
	{
		// bgColor is null until allocate has run; it also guards bg and light, which allocate
		// creates at the same time.
		if(bgColor!=null)
		{
			// Scales the quad to 1.2 times the view on each axis, so it overfills the screen.
			bgColor.imageScale.setBaseValueX(1.2f * ObjectRegistry.contextParameters.viewWidthInGame / bgColor.getImage().getWidth());
			bgColor.imageScale.setBaseValueY(1.2f * ObjectRegistry.contextParameters.viewHeightInGame / bgColor.getImage().getHeight());
			
			bg.imageScale.setBaseValueX(1.02f * ObjectRegistry.contextParameters.viewWidthInGame / bg.getImage().getWidth());
			bg.imageScale.setBaseValueY(1.02f * ObjectRegistry.contextParameters.viewHeightInGame / bg.getImage().getHeight());
			// Places bg's centre 0.6 scaled half-heights above the view's lower edge, which pushes
			// 0.4 half-heights of the image past that edge.
			bg.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + bg.getScaledHalfHeight() * 0.6f);
			
			light.imageScale.setBaseValueX(1.02f * ObjectRegistry.contextParameters.viewWidthInGame / light.getImage().getWidth());
			light.imageScale.setBaseValueY(1.02f * ObjectRegistry.contextParameters.viewHeightInGame / light.getImage().getHeight());
			light.setPosition(0,0);
		}
	}
	
	public void allocate()
	{
		bokehTimer = new Timer(3000);
		
		bgObjs = new UIObject();
		add(bgObjs);
		
		bgColor = new UIObject();
		DrawableImage newBgColor = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bgColor.setImage(newBgColor);
		bgColor.color.setColor(39f/255, 39f/255, 39f/255, 1);
		bgObjs.add(bgColor);
		
		bg = new UIObject();
		DrawableImage newBg = ObjectRegistry.libraryDrawableImage.getNewImage("background_hd");
		bg.setImage(newBg);
		bgObjs.add(bg);
		
		bokehLayer = new UIObject();
		bgObjs.add(bokehLayer);

		light = new UIObject();
		DrawableImage newLight= ObjectRegistry.libraryDrawableImage.getNewImage("boardbg");
		light.setImage(newLight);
		light.color.setOpacity(0);
		bgObjs.add(light);
		
		// Must follow setImage, because the scales are computed from each image's size.
		reposition();
		BokehSpawner.spawnBokehInit(bokehLayer);

	}
	
	public void update()
	{
		super.update();
		bokehTimer.update();
		// Win-screen changes are checked only on expiry, so a change is noticed up to one timer
		// period late.
		if(bokehTimer.isTimeUp())
		{
			if(!isWinScreen && Global.winScreen.isActive())
			{
				isWinScreen = true;
				// The new period takes effect at the reset below.
				bokehTimer.set(500);
			}
			else if(isWinScreen && !Global.winScreen.isActive())
			{
				isWinScreen = false;
				bokehTimer.set(3000);
				slowBokeh();
			}
			bokehTimer.reset();
			BokehSpawner.spawnBokeh2(bokehLayer);
		}
	}
	
	public void slowBokeh()
	{
		// Walks the bokeh layer's direct children; children without a MoveToPosSpeed effect are
		// skipped.
		LinkedListNode go = bokehLayer.getChildrenRoot();
		while(go!=null)
		{
			MoveToPosSpeed move = (MoveToPosSpeed)((UIObject)go.object).mEffectManager.getEffect(MoveToPosSpeed.class);
			if(move!=null)
				move.updateSpeed(Utility.getRandomFloat(0.35f,0.6f));
			go = go.Next;
		}
	}
	
	public void lightUp()
	{
		// Each call raises the peak by 0.14 × 0.8 = 0.112, capped at 0.8: a current alpha of 0.5
		// gives 0.612. The fade itself always starts from 0.
		FadeInOutEffect fade = ObjectRegistry.superPool.get(FadeInOutEffect.class);
		fade.setWaitTime(0);
		// Sets the fields directly instead of calling setTimeToFinish, so the fade-out (16 ticks)
		// lasts twice as long as the fade-in (8 ticks).
		fade.fadeInTime = 200;
		fade.fadeOutTime = 400;
		float maxValue = 0.8f;
		float current = light.color.color[3];
		current = Math.min(current+0.14f*maxValue, maxValue);
		fade.setStartOpacity(0);
		fade.setEndOpacity(current);
		light.addEffect(fade);
	}
	
	public void doWin()
	{
		// Clears running fades so they do not fight the flash sequence.
		light.clearEffects();
		
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setWaitTime(0);
		fade.setTimeToFinish(200);
		fade.setEndOpacity(0.3f);
		light.addEffect(fade);
		
		// Chained callbacks flash the light: to 0.3 in 200 ms, down to 0.05 in 150 ms, then up to
		// full in 150 ms.
		fade.setCallback(new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
				fade.setWaitTime(0);
				fade.setTimeToFinish(150);
				fade.setEndOpacity(0.05f);
				light.addEffect(fade);
				
				fade.setCallback(new GenericCallback()
				{
					@Override
					public void doCallback()
					{
						FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
						fade.setWaitTime(0);
						fade.setTimeToFinish(150);
						fade.setEndOpacity(1f);
						light.addEffect(fade);
					}
				});
			}
		});
		
		LinkedListNode go = bokehLayer.getChildrenRoot();
		while(go!=null)
		{
			MoveToPosSpeed move = (MoveToPosSpeed)((UIObject)go.object).mEffectManager.getEffect(MoveToPosSpeed.class);
			// Speeds bokeh to 2 for the win; slowBokeh later restores a random 0.35 to 0.6.
			if(move!=null)
				move.updateSpeed(2);
			go = go.Next;
		}
	}
	
	public void lightDown()
	{
		// Cancels any fade in progress before fading out to 0 over 500 ms.
		light.clearEffects();
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setWaitTime(0);
		fade.setTimeToFinish(500);
		fade.setEndOpacity(0);
		light.addEffect(fade);
	}
	
	public void deallocate()
	{
		
	}
	
	public boolean doBackButton()
	{
		return false;
	}
	
	public enum BGPosition
	{
		Game,Menu;
	}
}
