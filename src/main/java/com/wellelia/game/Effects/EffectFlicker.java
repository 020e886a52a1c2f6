/*
 * Flickers the owner's alpha. After each random period of 50 to 200 ms it snaps opacity to 1 or 0,
 * alternating between them. Between snaps it nudges alpha on every shared 25 ms tick, away from
 * the snapped value.
 */
package com.wellelia.game.Effects;

import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;

public class EffectFlicker extends Effect
{
	private static final float FULLOPACITY = 1;
	private static final float FADEOPACITY = 0;
	
	private int sign;
	private int timeLimit;
	private int timeCount;
	private float increment;
    
	public EffectFlicker()
	{

	}
	
    public void activate()
    {
    	sign = -1;
    	timeCount = 0;
    	timeLimit = Utility.getRandomInt(50, 200);
    	// Each step is the share of the period that one 25 ms tick covers: timeLimit 100 gives
    	// 0.25, so four ticks cross the full range.
    	increment = (float)25/timeLimit;
    }
    
    public void update()
    {
    	timeCount+=TimeSystem.ElapsedTime;
    	
    	if(timeCount>timeLimit)
    	{
    		timeCount = 0;
    		// sign starts at -1, so the first expiry snaps to full opacity, and the following
    		// ticks fade down from it.
    		sign = sign*-1;
    		if(sign>0)
    			mOwner.color.color[3] = FULLOPACITY;
    		else
    			mOwner.color.color[3] = FADEOPACITY;
    	}
    	
    	if(ObjectRegistry.timeSystem.timer25.isTimeUp())
    	{

    		if(sign>0)
    			mOwner.color.color[3]-=increment;
    		else
    			mOwner.color.color[3]+=increment;
    	}
    }
}
