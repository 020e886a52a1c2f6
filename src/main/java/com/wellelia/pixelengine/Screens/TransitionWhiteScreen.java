/*
 * Full-screen panel that fades in, fires an optional one-shot callback, then fades out and removes
 * itself. Unlike the colour variant, one fadeTime serves both fades. activate chains two
 * FadeEffects: the first ends at opacity, and its callback runs the user callback and installs a
 * second that waits waitTime, fades to 0 and calls deactivate. Input stays blocked for the whole
 * transition, and allocate must run first to give the panel its image and scale.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;

public class TransitionWhiteScreen extends Screen
{
    private UIObject panel;

    private float opacity;
    private GenericCallback callback;
    private long waitTime = 100;
    private long fadeTime = 300;

    public TransitionWhiteScreen()
    {
    	opacity = 1f;
    	panel = new UIObject();
    }

    /**
     * Here opacity stays at its default of 0, while waitTime and fadeTime keep their initial 100
     * and 300. Call setOpacity before activate.
     */
    public TransitionWhiteScreen(int color)
    {
    	panel = new UIObject();
    	setColor(color);
    }

    public void setOpacity(float opacity)
    {
        this.opacity = opacity;
    }

    public void setColor(int color)
    {
    	panel.color.setColor(color);
    }

    public void setCallback(GenericCallback event)
    {
        callback = event;
    }

    /**
     * Example: set(50, 200) waits 50 between the fades and uses 200 for both the fade-in and the
     * fade-out.
     */
    public void set(long waitTime, long timeToFinish)
    {
        this.waitTime = waitTime;
        this.fadeTime = timeToFinish;
    }

    @Override
    public void activate()
    {
        if(mIsActive)
            return;

        mIsActive = true;

        // Clears the alpha component so each activation starts from a transparent panel.
        panel.color.color[3] = 0;

        FadeEffect fade = new FadeEffect();
        fade.setTimeToFinish(fadeTime);
        fade.setEndOpacity(opacity);
        fade.setCallback(new GenericCallback()
        {
            @Override
            public void doCallback()
            {
                if(callback != null)
                {
                    callback.doCallback();
                    // Cleared after one call, so a later activation without setCallback does not
                    // fire it again.
                    callback = null;
                }

                FadeEffect fade = new FadeEffect();
                fade.setWaitTime(waitTime);
                fade.setTimeToFinish(fadeTime);
                fade.setEndOpacity(0f);
                fade.setCallback(new GenericCallback()
                {
                    @Override
                    public void doCallback()
                    {
                        TransitionWhiteScreen.this.deactivate();
                    }
                });

                // Drops the finished fade-in before installing the fade-out, so only one fade acts
                // on the panel.
                panel.clearEffects();
                panel.addEffect(fade);
            }
        });
        
        panel.clearEffects();
        panel.addEffect(fade);

        // Input stays blocked until deactivate, so ScreenManager ignores back presses during the
        // transition.
        InputSystem.setBlockInput(true);
        ObjectRegistry.screenManager.addToTransitionLayer(this);
    }


    @Override
    public void deactivate()
    {
        if(mIsActive == false)
            return;

        mIsActive = false;
        InputSystem.setBlockInput(false);
        ObjectRegistry.screenManager.removeFromTransitionLayer(this);
    }

    @Override
    public void doScreenAction(int actionId)
    {

    }

    @Override
    public void update()
    {
        panel.update();
    }

	@Override
	public void preloadTextures()
	{
		ObjectRegistry.libraryPrimative.allocateTexture("whitescreen");
	}
    
	@Override
	public void reposition()
	{	
		// Scales the panel to 1.2 times the view on each axis. Example: a 480-high view and a
		// 64-high image give a Y scale of 9.0.
		panel.imageScale.setBaseValueX(1.2f * ObjectRegistry.contextParameters.viewWidthInGame / panel.getWidth());
        panel.imageScale.setBaseValueY(1.2f * ObjectRegistry.contextParameters.viewHeightInGame / panel.getHeight());
	}

	@Override
	public void allocate()
	{
		panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("whitescreen"));
        panel.setPosition(0, 0, 1);
		add(panel);		
		// Must follow setImage, since reposition divides by the panel's size.
		reposition();
	}

	@Override
	public void reset()
	{
		
	}

	@Override
	public void deallocate()
	{
		
	}

	@Override
	public boolean doBackButton()
	{
		// The press is never consumed here. While this screen is active, input is blocked anyway.
		return false;
	}

	@Override
	public void syncData()
	{
		
	}

}
