/*
 * Drifts the owner diagonally at 5 units per 500 ms on each axis. It picks a random sign per axis
 * when activated, and again whenever the shared one-second timer fires.
 */
package com.wellelia.game.Effects;

import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;

public class BokehMoveEffect extends Effect
{
	Timer timer;
	long currentTime;
	int signX;
	int signY;
	
	public BokehMoveEffect()
	{

	}
	
	public void activate()
	{
		currentTime = TimeSystem.getCurrentTimeMilli();
		signX = Utility.tossCoin()?-1:1;
		signY = Utility.tossCoin()?-1:1;
	}
	
	public void update()
	{
		// Converts elapsed milliseconds to half-seconds: 100 ms gives 0.2, so the owner moves 1
		// unit per axis. activate must run first so currentTime holds a real start time.
		float elapsedTime = ((float)(TimeSystem.getCurrentTimeMilli()-currentTime))/500;
		currentTime = TimeSystem.getCurrentTimeMilli();
		if(ObjectRegistry.timeSystem.timer1000.isTimeUp())
		{
			signX = Utility.tossCoin()?-1:1;
			signY = Utility.tossCoin()?-1:1;
		}
		mOwner.position.setVector(mOwner.position.X+signX*5*elapsedTime, mOwner.position.Y+signY*5*elapsedTime, 0);
	}
}
