/*
 * A callback carrying one int fixed at construction, for subclasses to read in doCallback.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallbackInt extends GenericCallback
{
	protected int intValue;

	public GenericCallbackInt(int value)
	{
		intValue = value;
	}
}
