/*
 * Declares an empty class with no fields or methods.
 */
package com.wellelia.pixelengine.Events;

public class EventManager
{
}
