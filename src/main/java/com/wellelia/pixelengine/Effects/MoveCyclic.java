/*
 * Places the owner on the line from a start point to a final point according to another timer's
 * percent complete, after an optional wait. The effect never ends by itself and stays until
 * deactivated. It only reads the timer and never advances it, so the owner's position follows
 * whatever cycle that timer runs.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector3;

public class MoveCyclic extends Effect
{

	private Timer mTimer;
	private Vector3 finalPosition;
	private Vector3 startPosition;
	private Timer mWaitTime;

	public MoveCyclic()
	{
		super();
        super.deactivate();
		mWaitTime = new Timer();
		onDuplicateType = Affect.Replace;
		mTimeToFinish = 300;
		finalPosition = new Vector3();
		startPosition = new Vector3();
		// Shared timer from the time system; setTime can swap it for another.
		mTimer = ObjectRegistry.timeSystem.timer500; // default is 500
	}

	public void reset()
	{
		super.reset();
		mWaitTime.reset();
		mWaitTime.set(0);
        mTimeToFinish = 300;
	}

	public void setTime(Timer timer)
	{
		mTimer = timer;
	}

	public void setFinalPosition(Vector3 pos)
	{
		finalPosition.setVector(pos);

	}
	public void setFinalPosition(float x, float y)
	{

		finalPosition.setVector(x,y,0);
	}

	public void setStartPosition(Vector3 pos)
	{
		startPosition.setVector(pos);

	}
	public void setStartPosition(float x, float y)
	{

		startPosition.setVector(x,y,0);
	}

	public void setWaitTime(long time)
	{
		mWaitTime.set(time);
		mWaitTime.reset();
	}

	public void update()
	{
		mWaitTime.update();
		if(mWaitTime.isTimeUp())
		{
			// Example: start (0,0), final (100,50) and 25% complete give (25, 12.5).
			mOwner.setPosition(startPosition.X + (finalPosition.X - startPosition.X)*mTimer.getPercentComplete(), startPosition.Y + (finalPosition.Y - startPosition.Y)*mTimer.getPercentComplete());
		}
	}

	public void activate()
	{
		// Nothing is recorded on activation, because the position comes straight from the timer.
		mIsActive = true;
	}

	public void deactivate()
	{
		super.deactivate();
	}
}
