/*
 * A PixelColor subclass adding nothing, so it starts as opaque white.
 */
package com.wellelia.pixelengine.Graphics;

public class PixelColor4 extends PixelColor
{
}
