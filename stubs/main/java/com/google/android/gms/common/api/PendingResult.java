/*
 * Only await is offered, with no result callback.
 */
package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult. The stand-in's results are ready at once.
 */
public class PendingResult<R>
{
	private final R result;

	public PendingResult(R result)
	{
		this.result = result;
	}

	public R await()
	{
		return result;
	}
}
