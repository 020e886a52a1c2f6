/*
 * Animates a repeating scale pulse on the owner's image scale, timed from activation by the
 * current clock.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * Pulses the owner's image scale up to scaleFactor times its scale at activation and back,
 * repeatCount times (0 or below pulses until removed), each pulse taking mTimeToFinish. It drives
 * the additional part of the scale, so the base stays free for other effects.
 */
public class BobbleScaleEffect extends Effect
{
	/**
	 * reset restores 1, so a reused instance pulses once unless told otherwise.
	 */
	public int repeatCount;
	private float mScaleFactor;
	private float mStartSize;
	private float mStartAdditional;
	private long startTime;

	public BobbleScaleEffect()
	{
		super();
		onDuplicateType = Affect.Replace;
		repeatCount = 1;
	}

	public void reset()
	{
		super.reset();
		repeatCount = 1;
	}

	public void setScaleFactor(float scaleFactor)
	{
		mScaleFactor = scaleFactor;
	}

	public void update()
	{
		long elapse = TimeSystem.getCurrentTimeMilli() - startTime;
		// With repeatCount 3 and 400 ms pulses the effect ends at 1200 ms; at 0 or below it runs
		// until deactivated from outside.
		if (repeatCount > 0 && elapse >= repeatCount * mTimeToFinish)
		{
			deactivate();
			return;
		}
		// sin goes 0→1→0 over each pulse; e.g. start 0.67 and factor 1.3 peak at about 0.87.
		float percent = (float)(elapse % mTimeToFinish)/mTimeToFinish;
		// The remainder restarts each pulse: with 400 ms pulses, elapse 1000 gives 200/400 = 0.5,
		// the peak, since sin(0.5π) is 1.
		mOwner.imageScale.setAdditionalValue(mStartAdditional + mStartSize * (mScaleFactor - 1) * (float)Math.sin(percent * Math.PI));
	}

	public void activate()
	{
		super.activate();
		startTime = TimeSystem.getCurrentTimeMilli();
		// getEffectValue is the whole current scale, so the pulse size is relative to it, while
		// the additional part is kept for restoring.
		mStartSize = mOwner.imageScale.getEffectValue();
		mStartAdditional = mOwner.imageScale.getAdditional();
	}

	public void deactivate()
	{
		// However the effect ends, the owner is left at its start scale.
		if (mIsActive && mOwner != null)
			mOwner.imageScale.setAdditionalValue(mStartAdditional);
		super.deactivate();
	}
}
