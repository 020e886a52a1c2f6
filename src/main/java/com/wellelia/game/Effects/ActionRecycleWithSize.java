/*
 * AI action that recycles its owner once the owner's effective image scale drops below the target
 * set through setSizeTarget; the target starts at 0.
 */
package com.wellelia.game.Effects;

import com.wellelia.pixelengine.AI.AIAction;

public class ActionRecycleWithSize extends AIAction
{
	private float sizeTarget;
	
	public ActionRecycleWithSize()
	{
	
	}
	
	public void execute()
	{
    	if(mOwner.imageScale.getEffectValue()<sizeTarget)
    	{
    		mOwner.recycle();
    	}
	}
	
	public void setSizeTarget(float sizeTarget)
	{
		this.sizeTarget = sizeTarget;
	}
	
	public void reset()
	{
		super.reset();
	}
}
