/*
 * Fades the owner's alpha from a start opacity to an end opacity and back, stepping once per
 * shared 25 ms tick after an optional wait. fadeCount tracks the phases: 0 is fading toward the
 * end, 1 means the end was reached, and 2 is fading back. Returning to the start deactivates the
 * effect, which also recycles the owner when removeOnDeactivate is set. Set start, end and fade
 * times before activate, because activate derives the fade-in step from them.
 */
package com.wellelia.game.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;

public class FadeInOutEffect extends Effect
{
	private float mEndOpacity;
	private float mStartOpacity;
	private float mOpacityIncrement;
	public long fadeInTime;
	public long fadeOutTime;
	private int sign;
	private int fadeCount=0;
	public boolean removeOnDeactivate;
	private Timer mWaitTime;
	
	public FadeInOutEffect()
	{
		reset();
		mWaitTime = new Timer();
		onDuplicateType = Affect.Replace;
		sign=1;
		removeOnDeactivate = false;
	}

	public void reset()
	{
		super.reset();
		mStartOpacity = 0;
		mEndOpacity = 0;
		mTimeToFinish = 500;
		fadeCount =0;
		removeOnDeactivate = false;
		
		// The constructor calls reset before it creates mWaitTime, so the timer can still be null
		// here.
		if(mWaitTime!=null)
		{
			mWaitTime.set(0);
			mWaitTime.reset();
		}
	}
	
	public void update()
	{
		

		mWaitTime.update();
		
		if(ObjectRegistry.timeSystem.timer25.isTimeUp() && mOwner!=null)
		{
			if(mWaitTime.isTimeUp())
			{
				// After fading in, reverse direction and fade back to the start opacity
				if(fadeCount==1)
				{
					fadeCount++;
					sign = -sign;
					// Steps back over fadeOutTime, with integer tick count: start 0, end 0.8 and
					// fadeOutTime 400 give 16 ticks of -0.05.
					mOpacityIncrement = -(mEndOpacity-mStartOpacity)/(fadeOutTime/25);
					mEndOpacity = mStartOpacity;
				}
				float currentOpacity = mOwner.color.color[3];
				
				// Multiplying by sign makes a single test work in both directions; it passes when
				// alpha is within 0.01 of the target or has passed it.
				if(sign*(mEndOpacity-currentOpacity)<0.01)
				{
					if(fadeCount==2)
					{
						deactivate();
						return;
					}
					fadeCount++;
				}
				
				currentOpacity+=mOpacityIncrement;
				
				mOwner.color.color[3] = currentOpacity;
			}
		}
	}
	
	public void setWaitTime(long waitTime)
	{
		mWaitTime.set(waitTime);
		mWaitTime.reset();
	}
	
	public void setTimeToFinish(long timeToFinish)
	{
		mTimeToFinish = timeToFinish;
		fadeInTime = timeToFinish/2;
		fadeOutTime = timeToFinish/2;
	}
	
	public void setEndOpacity(float endOpacity)
	{
		mEndOpacity = endOpacity;
	}

	public void setStartOpacity(float startOpacity)
	{
		mStartOpacity = startOpacity;
	}
	
	public void deactivate()
	{
		if(removeOnDeactivate)
		{
			mOwner.recycle();
		}
		super.deactivate();
	}

	public void activate()
	{
		mIsActive = true;
		// fadeInTime/25 is long division, so fadeInTime 200 gives 8 ticks; rising from 0 to 0.8
		// then steps by 0.1.
		mOpacityIncrement = (mEndOpacity-mStartOpacity)/(fadeInTime/25);
		sign = (int) Math.signum(mOpacityIncrement);
		mWaitTime.reset();
	}
}
