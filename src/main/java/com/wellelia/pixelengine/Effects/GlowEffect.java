/*
 * Pulses the owner's opacity between a minimum and maximum along a half sine wave, once per
 * mTimeToFinish (500 ms by default), and restarts the cycle each time it ends. An optional wait
 * delays the first pulse. A new glow on the same owner replaces the old one.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;

public class GlowEffect extends Effect
{
	private long startTime;
	private Timer mWaitTime;

	private float mMaxOpacity;
	private float mMinOpacity;

	public GlowEffect()
	{
		super();
		reset();
		mWaitTime = new Timer();
		onDuplicateType = Affect.Replace;
		removeOnDeactivate = false;
	}

	public void reset()
	{
		super.reset();
		mMaxOpacity = 0.0f;
		mTimeToFinish = 500;
		removeOnDeactivate = false;
		// The constructor calls reset before mWaitTime exists, hence the null check.
		if(mWaitTime != null)
		{
			mWaitTime.set(0);
			mWaitTime.reset();
		}

	}



	public void update()
	{
		mWaitTime.update();
		if(mWaitTime.isTimeUp())
		{

			long elapse = TimeSystem.getCurrentTimeMilli() - startTime;
			// This maps elapsed time onto 0..π. With 500 ms, an elapse of 250 gives π/2 and sin 1,
			// so full max opacity; 0 and 500 give the minimum.
			float percent = ((float)elapse/mTimeToFinish)*(float)Math.PI;
			// Resetting startTime here begins the next pulse on the following frame.
			if(percent >= Math.PI )
				startTime = TimeSystem.getCurrentTimeMilli();

			// A frame past the end of the cycle stays at the minimum.
			float opacity = Utility.Lerp(mMinOpacity, mMaxOpacity, (float)Math.sin(Math.min(percent, Math.PI)));
			mOwner.color.setOpacity(opacity);
		}
		else
			startTime = TimeSystem.getCurrentTimeMilli();

	}

	public void setWaitTime(long time)
	{
		mWaitTime.set(time);
		mWaitTime.reset();
	}

	public void setTimeToFinish(long time)
	{
		mTimeToFinish = time;
	}

	public void setMinMaxOpacity(float minOpacity, float maxOpacity)
	{
		mMinOpacity = minOpacity;
		mMaxOpacity = maxOpacity;
	}

	public void deactivate()
	{
		super.deactivate();
	}

	public void activate()
	{
		mIsActive = true;
		startTime = TimeSystem.getCurrentTimeMilli();
		mWaitTime.reset();
	}
}
