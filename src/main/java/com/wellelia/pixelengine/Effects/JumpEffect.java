/*
 * Moves the owner by a set offset over mTimeToFinish ms (300 by default), then back, repeating for
 * jumpCount round trips before deactivating. A jumpCount of zero or less repeats until something
 * else deactivates the effect. Deactivation always puts the owner back at the position it had at
 * activation, and a new jump replaces an existing one.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Vector3;

public class JumpEffect extends Effect
{
	private long count = 0;
	private long prevTime = 0;
	private float diffX;
	private float diffY;
	private float incrementX;
	private float incrementY;
	private float origX;
	private float origY;
	private int jumpCount;
	private int jumpCounter;

	public JumpEffect()
	{
		super();
        super.deactivate();
		jumpCount = -1;
		onDuplicateType = Affect.Replace;
		mTimeToFinish = 300;
	}

	public void setJumpBy(Vector3 pos)
	{
		setJumpBy(pos.X, pos.Y);

	}
	public void setJumpBy(float x, float y)
	{

		diffX = x;
		diffY = y;
	}

	public void setJumpCount(int jumpCount)
	{
		this.jumpCount = jumpCount;
	}

	public void update()
	{
		// The start timer delays the first movement by the time given to setTimeToStart.
		mStartTimer.update();
		if(mStartTimer.isTimeUp())
		{
			if(count >= mTimeToFinish)
			{
				count = 0;
				incrementX = -incrementX;
				incrementY = -incrementY;

				jumpCounter++;
				// Each half-cycle counts once, so jumpCount 2 deactivates after four halves, back
				// at the start.
				if(jumpCount > 0 && jumpCounter >= jumpCount*2)
				{
					deactivate();
					return;

				}
			}


			long currentTime = TimeSystem.getCurrentTimeMilli();
			long elapse = currentTime - prevTime;
			long diff = mTimeToFinish-count;
			prevTime = currentTime;

			// clamp the step so the jump does not overshoot its half-cycle
			if(elapse > 20 && diff > 20)
				elapse = 20;
			else if(elapse > diff)
				elapse = diff;
			else if(diff < 0)
				elapse = 0;

			// Example: an offset of -60 in Y over 300 ms gives -0.2 per ms, so a 20 ms step moves
			// 4 units.
			mOwner.setPosition(mOwner.position.X + incrementX * elapse, mOwner.position.Y + incrementY * elapse);
            count += elapse;
		}
	}

	public void activate()
	{
		jumpCounter = 0;
		mIsActive = true;
		//Start Position
		origX = mOwner.position.X;
		origY = mOwner.position.Y;
		count = 0;
		incrementX = (diffX)/mTimeToFinish;
		incrementY = (diffY)/mTimeToFinish;
		prevTime = TimeSystem.getCurrentTimeMilli();

	}

	public void deactivate()
	{
		// Snaps back to the activation position even if stopped mid-jump.
		if(mOwner != null)
			mOwner.setPosition(origX, origY);
		super.deactivate();
	}

	public void reset()
	{
		count = 0 ;
		prevTime = 0 ;
		jumpCount = 0;
		jumpCounter = 0;
	}
}
