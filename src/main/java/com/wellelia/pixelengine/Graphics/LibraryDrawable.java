/*
 * An abstract class with no members, so subclasses inherit nothing from it.
 */
package com.wellelia.pixelengine.Graphics;

public abstract class LibraryDrawable
{
}
