/*
 * A parameterless hook whose doCallback runs when some event happens, as with the Play sign-in
 * callback.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallback
{
	public abstract void doCallback();
}
