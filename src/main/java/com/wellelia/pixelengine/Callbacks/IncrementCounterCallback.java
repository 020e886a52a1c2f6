/*
 * Counts how many times doCallback is called, starting from 0.
 */
package com.wellelia.pixelengine.Callbacks;

/**
 * Counts its calls.
 */
public class IncrementCounterCallback extends GenericCallback
{
	private int mCount;

	@Override
	public void doCallback()
	{
		mCount++;
	}
}
