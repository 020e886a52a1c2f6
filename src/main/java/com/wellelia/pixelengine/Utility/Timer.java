/*
 * Accumulates elapsed time toward a target duration, advanced from the global
 * TimeSystem.ElapsedTime or by an explicit amount on each update.
 */
package com.wellelia.pixelengine.Utility;

public class Timer {
	private long mTargetTime;
	private long mTotalElapsed;

	public Timer(long target) {
		mTargetTime = target;
		mTotalElapsed = 0;
	}

	public Timer() {
		mTargetTime = 0;
		mTotalElapsed = 0;
	}

	public void update() {
		mTotalElapsed += TimeSystem.ElapsedTime;
	}

	public void update(long elapsedTime) {
		mTotalElapsed += elapsedTime;
	}

	public void reset() {
		mTotalElapsed = 0;
	}

	/**
	 * Resets the timer but carries over the amount over time limit.
	 */
	public void resetCarryOver() {
		// Keeps only the overshoot past the target, so a target of 100 with 250 elapsed leaves 50;
		// a target of zero throws ArithmeticException because these are longs.
		mTotalElapsed = mTotalElapsed % mTargetTime ;
	}

	public void set(long target) {
		mTargetTime = target;
	}

	public void setEnd() {
		mTotalElapsed = mTargetTime;
	}

	public void setElapsed(long time) {
		mTotalElapsed = time;
	}

	public void add(long time) {
		// Extends the target, not the elapsed time.
		mTargetTime += time;
	}

	public long getTargetTime() {
		return mTargetTime;
	}

	public long getElapsed() {
		return mTotalElapsed;
	}

	public boolean isTimeUp() {
		if (mTotalElapsed >= mTargetTime)
			return true;
		return false;
	}

	public float getPercentComplete() {
		// Can exceed 1 once elapsed passes the target, so 150 of 100 gives 1.5.
		return ((float) mTotalElapsed / (float) mTargetTime);
	}
}
