/*
 * Base type for the engine's screens: a drawable object with active and blocking flags whose
 * activate and deactivate put it into or take it out of the shared screen manager's UI layer.
 * Subclasses supply allocate, reposition and syncData. The manager then drives update, draw
 * scheduling, reset and back-button handling for every screen in its layers.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Callbacks.IncrementCounterCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.ObjectRegistry;

public abstract class Screen extends DrawableObject
{
    public IncrementCounterCallback eventCounter = new IncrementCounterCallback(); 
    protected boolean mIsActive = false;
    protected boolean mIsBlocking; // blocks screens below when active
    protected boolean mDrawScreen = true;

    enum ScreenLayer {

        ScreenLayerUI,
        ScreenLayerTransition
    }

    // final to prevent overridden
    public final void setActive(boolean state)
    {
    	mIsActive = state;
    }

    public final boolean isActive()
    {
        return mIsActive;
    }

    public final void setBlocking(boolean state)
    {
    	mIsBlocking = state;
    }

    public final boolean isBlocking()
    {
        return mIsBlocking;
    }

    public abstract void allocate();
    public abstract void reposition();
    public abstract void syncData();

    /**
     * The isActive check keeps a screen from being pushed twice. addToUILayer already sets the
     * flag through setActive, so the assignment below only confirms it.
     */
    public void activate()
    {
        if(isActive()==false)
        	ObjectRegistry.screenManager.addToUILayer(this);
        
        mIsActive = true;
    }

    public void deactivate()
    {
        if(isActive() == true)
        	ObjectRegistry.screenManager.removeFromUILayer(this);
        
        mIsActive = false;
    }

    public void preloadTextures() {}
    public void doScreenAction(int actionId) {}

    public void deallocate() {}

    /**
     * Returning true tells ScreenManager.doBackButton that the press was consumed, so it stops
     * offering it to other screens.
     */
    public boolean doBackButton()
    {
    	deactivate();
        return true;
    }
}
