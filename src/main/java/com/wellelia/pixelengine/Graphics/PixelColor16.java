/*
 * A PixelColor whose second constructor sets all four channels at once.
 */
package com.wellelia.pixelengine.Graphics;

public class PixelColor16 extends PixelColor
{
	public PixelColor16()
	{
	}
	
	public PixelColor16(float r, float g, float b, float a)
	{
		setColor(r, g, b, a);
	}
}
