/*
 * Runs a piece of code once, after a delay counted in frame time.
 */
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * Calls run() once when the delay is over, and then ends.
 */
public abstract class DelayCode extends Action
{
	private long mTimeToFinish;
	private long mElapsed;

	public abstract void run();

	public void setTimeToFinish(long ms)
	{
		mTimeToFinish = ms;
	}

	@Override
	public void update()
	{
		mElapsed += TimeSystem.ElapsedTime;
		// A delay of 0 or below runs on the very first update.
		if (mElapsed >= mTimeToFinish)
		{
			run();
			deactivate();
		}
	}
}
