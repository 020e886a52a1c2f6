/*
 * Full-screen coloured panel that fades in, fires an optional one-shot callback, then fades out
 * and removes itself. activate chains two FadeEffects on the panel: the first ends at opacity
 * after fadeInTime, and its callback runs the user callback and installs the second. The second
 * waits waitTime, fades to 0 over fadeOutTime, then calls deactivate. Input stays blocked from
 * activate until deactivate, and allocate must run first so the panel has its image and scale.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;

public class TransitionColorScreen extends Screen
{
    private UIObject panel;

    private float opacity;
    private GenericCallback callback;
    private long waitTime;
    private long fadeOutTime;
    private long fadeInTime;

    public TransitionColorScreen()
    {
    	opacity = 1f;
    	waitTime = 100;
    	fadeOutTime = 300;
    	fadeInTime = 300;
    	panel = new UIObject();
    }

    /**
     * This constructor leaves opacity and all three times at Java's default of 0. Call setOpacity
     * and set before activate.
     */
    public TransitionColorScreen(int color)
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
     * The second argument is the fade-in time and the third the fade-out time. Example: set(100,
     * 300, 500) waits 100 between the fades, fades in over 300 and fades out over 500.
     */
    public void set(long waitTime, long timeToFinish, long fadeOutTime)
    {
        this.waitTime = waitTime;
        fadeInTime = timeToFinish;
        this.fadeOutTime = fadeOutTime;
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
        fade.setTimeToFinish(fadeInTime);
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
                fade.setTimeToFinish(fadeOutTime);
                fade.setEndOpacity(0f);
                fade.setCallback(new GenericCallback()
                {
                    @Override
                    public void doCallback()
                    {
                        TransitionColorScreen.this.deactivate();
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

        // With input blocked, ScreenManager.doBackButton ignores presses until deactivate releases
        // the block.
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
		// Scales the panel to 1.2 times the view on each axis so it overfills the screen. Example:
		// a 320-wide view and a 64-wide image give an X scale of 1.2*320/64 = 6.0.
		panel.imageScale.setBaseValueX(1.2f * ObjectRegistry.contextParameters.viewWidthInGame / panel.getWidth());
        panel.imageScale.setBaseValueY(1.2f * ObjectRegistry.contextParameters.viewHeightInGame / panel.getHeight());
	}

	@Override
	public void allocate()
	{
		panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("whitescreen"));
        panel.setPosition(0, 0, 1);
		add(panel);		
		// Must follow setImage, since reposition divides by the panel's width and height.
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
		// Returning false would pass the press to lower screens. While this screen is active,
		// though, input is blocked, so the manager returns before reaching it.
		return false;
	}

	@Override
	public void syncData()
	{
		
	}

}
