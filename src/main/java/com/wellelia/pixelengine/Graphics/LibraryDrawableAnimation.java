/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.wellelia.pixelengine.Graphics;

public class LibraryDrawableAnimation
{
}
