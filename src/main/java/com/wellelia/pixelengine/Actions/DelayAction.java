/*
 * Holds one inner action back until mTimeToFinish ms of frame time have passed, then drives it
 * directly rather than through the action manager.
 */
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * Waits for the delay, then updates its action on each tick until that action deactivates, and
 * then ends.
 */
public class DelayAction extends Action
{
	private Action mAction;
	private long mTimeToFinish;
	private long mElapsed;

	public void addAction(Action a)
	{
		mAction = a;
	}

	public void setTimeToFinish(long ms)
	{
		mTimeToFinish = ms;
	}

	@Override
	public void update()
	{
		// Example: a 500 ms delay with 16 ms frames first runs the inner action on the 32nd
		// update, at 512 ms.
		mElapsed += TimeSystem.ElapsedTime;
		if (mElapsed < mTimeToFinish)
			return;
		if (mAction != null && mAction.mActive)
			mAction.update();
		// With no inner action the delay ends as soon as it expires.
		if (mAction == null || !mAction.mActive)
			deactivate();
	}
}
