/*
 * Screen whose activate and deactivate only add to or remove from the UI layer, so the manager's
 * add and remove calls alone set the active flag.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.ObjectRegistry;

public abstract class Screen2 extends Screen
{
	@Override
	public void activate()
	{
		if(isActive() == false)
			ObjectRegistry.screenManager.addToUILayer(this);
	}
	
	@Override
	public void deactivate()
	{
		if(isActive() == true)
			ObjectRegistry.screenManager.removeFromUILayer(this);
	}
}
