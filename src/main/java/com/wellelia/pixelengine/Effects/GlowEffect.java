package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;

public class GlowEffect extends Effect
{
	private long currentTime;
	private Timer mWaitTime;

	private float mMaxOpaci;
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
		mMaxOpaci = 0.0f;
		mTimeToFinish = 500;
		removeOnDeactivate = false;
		// This is null on the first reset from the constructor, since the timer is created
		// afterwards.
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

			long elapse = TimeSystem.getCurrentTimeMilli() - currentTime;
			// percent runs from 0 to π over mTimeToFinish, so sin gives 0→1→0 and opacity goes
			// min→max→min. For example, 250 of 500 ms gives π/2, which is full max.
			float percent = ((float)elapse/mTimeToFinish)*(float)Math.PI;
			// Once a half-sine completes, the cycle restarts.
			if(percent >= Math.PI )
				currentTime = TimeSystem.getCurrentTimeMilli();

			// A frame past the end of the cycle stays at the minimum.
			float opacity = Utility.Lerp(mMinOpacity, mMaxOpaci, (float)Math.sin(Math.min(percent, Math.PI)));
			mOwner.color.setOpacity(opacity);
		}
		else
			currentTime = TimeSystem.getCurrentTimeMilli();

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
		mMaxOpaci = maxOpacity;
	}

	public void deactivate()
	{
		super.deactivate();
	}

	public void activate()
	{
		mIsActive = true;
		currentTime = TimeSystem.getCurrentTimeMilli();
		mWaitTime.reset();
	}
}
