/*
 * Fades the owner's alpha to an end opacity over mTimeToFinish, after an optional wait counted
 * from activation.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;

public class FadeEffect extends Effect
{
	private float mStartOpacity;
	private float mEndOpacity;
	private long mWaitTime;
	private long startTime;
	private boolean isWaiting;

	public FadeEffect()
	{
		super();
		onDuplicateType = Affect.Replace;
	}

	public void reset()
	{
		super.reset();
		// Without setEndOpacity the fade goes to 0.
		mEndOpacity = 0;
		mWaitTime = 0;
	}

	public void setEndOpacity(float endOpacity)
	{
		mEndOpacity = endOpacity;
	}

	public void setWaitTime(long waitTime)
	{
		mWaitTime = waitTime;
	}

	public void update()
	{
		// Example: with a 300 ms wait and a 500 ms fade, elapse is 250 at 550 ms after activation,
		// half way. Before 300 ms nothing is touched.
		long elapse = TimeSystem.getCurrentTimeMilli() - startTime - mWaitTime;
		if (elapse < 0)
			return;

		// The start opacity is read when the wait ends, so the fade starts from the alpha the
		// owner has then.
		if (isWaiting)
		{
			isWaiting = false;
			mStartOpacity = mOwner.color.color[3];
		}

		if (elapse >= mTimeToFinish)
		{
			mOwner.color.setOpacity(mEndOpacity);
			deactivate();
			return;
		}
		mOwner.color.setOpacity(Utility.Lerp(mStartOpacity, mEndOpacity, (float)elapse/mTimeToFinish));
	}

	public void activate()
	{
		super.activate();
		startTime = TimeSystem.getCurrentTimeMilli();
		// Makes each activation read the start opacity afresh.
		isWaiting = true;
	}
}
