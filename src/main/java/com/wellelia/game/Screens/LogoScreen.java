/*
 * Shows a dark backdrop and logo while loading and drives engine startup from update. Once the
 * load thread reports Ready, update calls bootstrap2 a single time; from then on each frame
 * advances the timers, and when the 3000 timer is up while the engine thread waits in ReadyWait,
 * it toggles that thread and restarts the timer.
 */
package com.wellelia.game.Screens;

import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.LoadThread;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.Timer;

public class LogoScreen extends Screen{
	private boolean isFirst = true;
	private Timer timer = new Timer(3000);
	private Timer logoTimer = new Timer(1500);
	private UIObject logo;
	
	@Override
	public void syncData() {
		
	}

	@Override
	public void activate() {
		
	}
	
	@Override
	public void deactivate()
	{
		
	}

	@Override
	public void update() {
		// isFirst makes bootstrap2 run a single time; until loading reaches Ready, update does
		// nothing and the timers do not advance.
		if(isFirst == true && ObjectRegistry.loadthread.loadState == LoadThread.LoadState.Ready)
		{
			isFirst = false;
			ObjectRegistry.engine.bootstrap2(ObjectRegistry.engineThread);
		}
		else if(!isFirst)
		{
			timer.update();
			logoTimer.update();
			
			// Both conditions must hold, so the toggle waits for the timer even if the engine
			// thread is already in ReadyWait.
			if(timer.isTimeUp() && ObjectRegistry.engineThread.mEngineState == EngineThread.EngineState.ReadyWait)
			{
				ObjectRegistry.engine.toggleEngineThread();
				timer.reset();
			}
		}
	}

	@Override
	public void doScreenAction(int action) {
		
	}

	@Override
	public boolean doBackButton() {
		
		return false;
	}

	@Override
	public void preloadTextures() {
		// The logo texture is loaded here so allocate can fetch the image by the same name.
		ObjectRegistry.libraryPrimative.allocateTexture("wellelia_logo");
	}

	@Override
	public void allocate() {
		UIObject bg = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		bg.setImage(image);
		// The grey backdrop is stretched to 1.5 times the view in each axis so it fills the
		// screen.
		bg.color.setColor(0x27/255f, 0x27/255f, 0x27/255f, 1f);
		bg.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame*1.5f/image.getWidth());
		bg.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame*1.5f/image.getHeight());
		this.add(bg);
		
		logo = new UIObject();
		logo.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("wellelia_logo"));
		logo.imageScale.setBaseValue(1.5f);
		add(logo);
	}
	
	@Override
	public void reposition() {
	}

	
	@Override
	public void deallocate() {
		
	}

}
