/*
 * Animates a linear colour change on the owner over mTimeToFinish, timed from activation.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Utility;

/**
 * Blends all four channels of the owner's colour, alpha included, from their values at activation
 * to the target colour.
 */
public class ChangeColorEffect extends Effect
{
	/**
	 * Index 3 is alpha, the same slot FadeEffect reads as opacity.
	 */
	private float[] mStartColor = new float[4];
	private float[] mEndColor = new float[4];
	private long startTime;

	public ChangeColorEffect()
	{
		super();
		onDuplicateType = Affect.Replace;
	}

	/**
	 * The values are copied, so the caller may change or recycle its colour right after.
	 */
	public void setColor(PixelColor color)
	{
		System.arraycopy(color.color, 0, mEndColor, 0, 4);
	}

	public void update()
	{
		long elapse = TimeSystem.getCurrentTimeMilli() - startTime;
		if (elapse >= mTimeToFinish)
		{
			// At or past the end the exact target is set, so the last frame does not stop short of
			// it.
			mOwner.color.setColor(mEndColor[0], mEndColor[1], mEndColor[2], mEndColor[3]);
			deactivate();
			return;
		}
		// Example: 250 ms into a 1000 ms change, each channel is a quarter of the way from start
		// to end.
		float percent = (float)elapse/mTimeToFinish;
		mOwner.color.setColor(Utility.Lerp(mStartColor[0], mEndColor[0], percent), Utility.Lerp(mStartColor[1], mEndColor[1], percent),
				Utility.Lerp(mStartColor[2], mEndColor[2], percent), Utility.Lerp(mStartColor[3], mEndColor[3], percent));
	}

	public void activate()
	{
		super.activate();
		startTime = TimeSystem.getCurrentTimeMilli();
		// The start is read at activation, so the blend begins from whatever colour the owner has
		// then, including one left mid-way by another effect.
		System.arraycopy(mOwner.color.color, 0, mStartColor, 0, 4);
	}
}
