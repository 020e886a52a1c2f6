/*
 * Animates the owner's base image scale linearly over mTimeToFinish, timed from activation.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;

/**
 * Takes the owner's base image scale from its value at activation to the end size. The base is
 * driven, so the end size is what getBase() reads afterwards.
 */
public class ScaleEffect extends Effect
{
	private float mStartSize;
	private float mEndSize;
	private long startTime;

	public ScaleEffect()
	{
		super();
		onDuplicateType = Affect.Replace;
	}

	public void setEndSize(float endSize)
	{
		mEndSize = endSize;
	}

	public void update()
	{
		long elapse = TimeSystem.getCurrentTimeMilli() - startTime;
		if (elapse >= mTimeToFinish)
		{
			mOwner.imageScale.setBaseValue(mEndSize);
			deactivate();
			return;
		}
		// Example: a base of 1 going to 2 over 400 ms is 1.25 at 100 ms.
		mOwner.imageScale.setBaseValue(Utility.Lerp(mStartSize, mEndSize, (float)elapse/mTimeToFinish));
	}

	public void activate()
	{
		super.activate();
		startTime = TimeSystem.getCurrentTimeMilli();
		mStartSize = mOwner.imageScale.getBase();
	}
}
