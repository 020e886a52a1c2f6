/*
 * A callback with a plain form and an object-taking form; subclasses must implement both.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallbackWithObj
{
	public abstract void doCallback();

	public abstract void doCallback(Object obj);
}
