/*
 * Tests TimeSystem's per-frame ElapsedTime and its shared timer25, a standalone Timer, and Vector3
 * math. ElapsedTime is static: TimeSystem.update sets it from the clock and Timer.update reads it,
 * so the Timer test sets it by hand.
 */
package com.wellelia.pixelengine.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Instrumenting this package puts the engine clock on Robolectric's clock, which SystemClock.sleep
 * moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.wellelia.pixelengine.Utility")
public class TimeSystemTest
{
	@Test
	public void sharedTimerIsUpOnOneFramePerPeriod()
	{
		TimeSystem time = new TimeSystem();
		int ups = 0;
		boolean wasUp = false;
		for (int i = 0; i < 30; i++)
		{
			SystemClock.sleep(10);
			time.update();
			assertEquals(10, TimeSystem.ElapsedTime);
			boolean up = time.timer25.isTimeUp();
			assertFalse("up on two frames in a row", up && wasUp);
			ups += up ? 1 : 0;
			wasUp = up;
		}
		// The overshoot carries over, so no part of a period is lost: 300 ms hold 12 periods.
		assertEquals(12, ups);
	}

	@Test
	public void timerRunsOnElapsedTimeAndCarriesTheOvershoot()
	{
		Timer timer = new Timer(500);
		// 375 of 500 gives 0.75 and is not up; a second update reaches 750, which is up, and
		// resetCarryOver keeps the 250 past the period.
		TimeSystem.ElapsedTime = 375;
		timer.update();
		assertEquals(0.75f, timer.getPercentComplete(), 0);
		assertFalse(timer.isTimeUp());
		timer.update();
		assertTrue(timer.isTimeUp());
		timer.resetCarryOver();
		assertEquals(250, timer.getElapsed());
	}

	@Test
	public void vector3Geometry()
	{
		// The points differ by 3 and 4 with equal Z, so the distance is 5 and the unit direction
		// is (0.6, 0.8, 0).
		Vector3 a = new Vector3(1, 2, 3);
		Vector3 b = new Vector3(4, 6, 3);
		assertEquals(5, Vector3.getDistance(a, b), 0);
		Vector3 dir = Vector3.calcDirUnitVector(a, b, new Vector3());
		assertEquals(0.6f, dir.X, 1e-6);
		assertEquals(0.8f, dir.Y, 1e-6);
		assertEquals(0, dir.Z, 0);
		// Z stays 3 after setting from a Vector2, and isEqualVector2 ignores Z, since b still
		// matches with a Z of 9.
		a.setVector(new Vector2(4, 6));
		assertEquals(3, a.Z, 0);
		b.Z = 9;
		assertTrue(a.isEqualVector2(b));
	}
}
