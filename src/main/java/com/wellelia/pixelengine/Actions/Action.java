/*
 * Base for timed engine steps: mActive starts true and nothing here sets it again once deactivate
 * clears it, so ActionManager then drops the action.
 */
package com.wellelia.pixelengine.Actions;

/**
 * Updated on every tick until it deactivates itself.
 */
public abstract class Action
{
	boolean mActive = true;

	public abstract void update();

	public void deactivate()
	{
		mActive = false;
	}
}
