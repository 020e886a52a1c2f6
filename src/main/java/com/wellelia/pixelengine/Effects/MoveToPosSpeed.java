/*
 * Moves the owner in a straight line toward a target point at a constant speed. activate works out
 * the direction and distance from the owner's current position. Each update steps the owner by the
 * time since the last frame, capped at 20 ms, and deactivates once the distance covered reaches
 * the total. Optionally the owner is snapped onto the target when deactivated.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector3;

public class MoveToPosSpeed extends Effect
{
	private float x;
	private float y;

	final private int SPEED = 170;
	private float incrementX;
	private float incrementY;
	private long prevTime = 0;
	private Timer mWaitTime;
	private boolean setPositionOnDeactivate;
	private float totalDistance;
	private float distanceTravelled;

	private float speed;

	public MoveToPosSpeed()
	{
		super();
		super.deactivate();
		mWaitTime = new Timer();
		onDuplicateType = Affect.Replace;
		mTimeToFinish = 300;
		speed = 1.0f;
	}

	public void reset()
	{
		super.reset();
		x = y = 0;
		incrementX = incrementY = 0;
		prevTime = 0;
		mWaitTime.reset();
		mWaitTime.set(0);
		setPositionOnDeactivate = false;
		mTimeToFinish = 300;
		speed = 1.0f;
		totalDistance = 0;
		distanceTravelled = 0;
	}

	public void setFinalPosition(Vector3 pos)
	{
		setFinalPosition(pos.X, pos.Y);

	}

	public void setFinalPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * Stored only; it takes effect at the next activate, unlike updateSpeed.
	 */
	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	public void updateSpeed(float speed)
	{
		this.speed = speed;
		// Speed in units per millisecond: 170 units per second times the factor, so factor 1 gives
		// 0.17.
		float velocity = (SPEED*speed/1000);
		float dx = x - mOwner.position.X;
		float dy = y - mOwner.position.Y;

		// Example: from (0,0) to (30,40) is 50 units, about 294 ms at factor 1.
		totalDistance = (float)Math.hypot(dx, dy);

		float angle = (float)Math.atan2(dy,dx);

		incrementX = (float) (velocity * Math.cos(angle));
		incrementY = (float) (velocity * Math.sin(angle));
		// Restarting the count means the remaining distance is measured from the current position.
		distanceTravelled = 0;

	}

	public void update()
	{
		mWaitTime.update();
		if(mWaitTime.isTimeUp())
		{
			// The check comes before the step, so the last step can pass the target;
			// setPositionOnDeactivate snaps the owner back onto it.
			if(distanceTravelled >= totalDistance)
			{
				deactivate();
				return;
			}

			long currentTime = TimeSystem.getCurrentTimeMilli();
			long elapse = currentTime - prevTime;


			prevTime = currentTime;
			if(elapse > 20)
				elapse = 20;

			float distX = incrementX*elapse;
			float distY = incrementY*elapse;
			distanceTravelled += (float)Math.hypot(distX, distY);
			mOwner.setPosition(mOwner.position.X + distX, mOwner.position.Y + distY);
		}
	}

	public void activate()
	{
		mIsActive = true;
		updateSpeed(speed);
		prevTime = TimeSystem.getCurrentTimeMilli();
		mWaitTime.set(0);
	}

	public void setPositionOnDeactivate(boolean toggle)
	{
		setPositionOnDeactivate = toggle;
	}

	public void deactivate()
	{
		if(setPositionOnDeactivate)
			mOwner.setPosition(x, y);
		super.deactivate();
	}
}
