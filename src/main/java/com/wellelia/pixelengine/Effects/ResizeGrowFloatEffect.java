/*
 * Animates the base value of any given ObjScale, not only the owner's, over mTimeToFinish.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;

/**
 * Takes the base of the given scale from its value at activation to the end size. A negative end
 * size carries it through 0, e.g. 1.0 to -1.0 over 2000 ms crosses 0 at 1000 ms.
 */
public class ResizeGrowFloatEffect extends Effect
{
	private ObjScale mScale;
	private float mStartSize;
	private float mEndSize;
	private long startTime;

	public ResizeGrowFloatEffect()
	{
		super();
		onDuplicateType = Affect.Replace;
	}

	/**
	 * Must be called before activation, since activate reads the start size from this scale.
	 */
	public void setEndSize(float endSize, ObjScale scale)
	{
		mEndSize = endSize;
		mScale = scale;
	}

	public void update()
	{
		long elapse = TimeSystem.getCurrentTimeMilli() - startTime;
		if (elapse >= mTimeToFinish)
		{
			// The end size is set exactly once time is up.
			mScale.setBaseValue(mEndSize);
			deactivate();
			return;
		}
		mScale.setBaseValue(Utility.Lerp(mStartSize, mEndSize, (float)elapse/mTimeToFinish));
	}

	public void activate()
	{
		super.activate();
		startTime = TimeSystem.getCurrentTimeMilli();
		mStartSize = mScale.getBase();
	}
}
