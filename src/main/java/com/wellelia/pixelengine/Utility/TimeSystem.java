/*
 * Measures the time between update calls into the static ElapsedTime. It then steps three public
 * timers built with periods 25, 500 and 1000, which other code reads.
 */
package com.wellelia.pixelengine.Utility;

/**
 * The engine clock. The engine thread calls update() once per frame.
 */
public class TimeSystem
{
	/**
	 * Milliseconds taken by the last frame.
	 */
	public static long ElapsedTime;
	public Timer timer25 = new Timer(25);
	public Timer timer500 = new Timer(500);
	public Timer timer1000 = new Timer(1000);
	/**
	 * Starts counting at construction, so the first update measures from then.
	 */
	private long mLastTime = getCurrentTimeMilli();

	/**
	 * Monotonic, so only differences have meaning.
	 */
	public static long getCurrentTimeMilli()
	{
		// Integer division truncates: 2,999,999 ns reads as 2 ms.
		return System.nanoTime() / 1000000;
	}

	/**
	 * Sets ElapsedTime and advances the shared timers. A timer that was up on the last frame
	 * restarts first, so isTimeUp reads true on one frame per period.
	 */
	public void update()
	{
		long now = getCurrentTimeMilli();
		ElapsedTime = now - mLastTime;
		mLastTime = now;
		advance(timer25);
		advance(timer500);
		advance(timer1000);
	}

	private static void advance(Timer timer)
	{
		if (timer.isTimeUp())
			timer.resetCarryOver();
		timer.update();
	}
}
