/*
 * Animates a straight-line move of the owner's position, timed from activation.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;

/**
 * Slides the owner in a straight line from its position at activation to the final position
 * (parent coordinates, Z unchanged) over mTimeToFinish.
 */
public class MoveToPos extends Effect
{
	private float startX;
	private float startY;
	private float x;
	private float y;
	private long startTime;

	public MoveToPos()
	{
		super();
		onDuplicateType = Affect.Replace;
	}

	public void reset()
	{
		// The duration outlives the reset, because HorizList sets it once and re-adds the same
		// instance.
		long timeToFinish = mTimeToFinish;
		super.reset();
		mTimeToFinish = timeToFinish;
	}

	public void setFinalPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void update()
	{
		// Example: from (0, 0) to (100, 50) over 500 ms, the owner is at (40, 20) at 200 ms.
		long elapse = TimeSystem.getCurrentTimeMilli() - startTime;
		if (elapse >= mTimeToFinish)
		{
			// The final position is set exactly once time is up.
			mOwner.setPosition(x, y);
			deactivate();
			return;
		}
		float percent = (float)elapse/mTimeToFinish;
		mOwner.setPosition(Utility.Lerp(startX, x, percent), Utility.Lerp(startY, y, percent));
	}

	public void activate()
	{
		super.activate();
		startTime = TimeSystem.getCurrentTimeMilli();
		// The start is the owner's position at activation, so re-adding the same instance moves on
		// from wherever the owner is.
		startX = mOwner.position.X;
		startY = mOwner.position.Y;
	}
}
