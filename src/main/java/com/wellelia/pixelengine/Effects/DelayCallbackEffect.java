/*
 * Waits a set time after activation and then deactivates itself, which lets the base class run its
 * callback and, if asked, recycle the owner. The default wait is 500 ms, and several of these can
 * sit on one owner because duplicates are allowed.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class DelayCallbackEffect extends Effect
{
	public boolean removeOnDeactivate;
	private long startTime = 0;

	public DelayCallbackEffect()
	{
		super();
		reset();
		onDuplicateType = Affect.Multiple;
        removeOnDeactivate = false;
	}

	public void reset()
	{
		super.reset();
		mTimeToFinish = 500;
		removeOnDeactivate = false;
	}

	public void update()
	{
		// The time is measured from activate. With startTime 1000 and now 1500, elapse is 500,
		// which meets the default and deactivates.
		long elapse = TimeSystem.getCurrentTimeMilli() - startTime;

		if (elapse >= mTimeToFinish)
		{
			deactivate();
		}
	}

	public void setTimeToFinish(long timeToFinish)
	{
		mTimeToFinish = timeToFinish;
	}

	public void deactivate()
	{
		if(removeOnDeactivate)
			mOwner.recycle();
		super.deactivate();
	}

    public void activate()
    {
        super.activate();
        startTime = TimeSystem.getCurrentTimeMilli();
    }
}
