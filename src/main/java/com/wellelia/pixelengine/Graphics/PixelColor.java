/*
 * Base for pooled colours: RenderSystem copies color into render elements, and drawQuad later
 * clamps each channel to at most 1 and premultiplies by alpha.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.BaseObject;

/**
 * An RGBA colour, each channel in color[0..3] from 0 to 1. A new or reset colour is opaque white,
 * which leaves a texture unchanged.
 */
public abstract class PixelColor extends BaseObject
{
	public float[] color = new float[4];
	
	public PixelColor()
	{
		reset();
	}
	
	public void setColor(float r, float g, float b, float a)
	{
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}
	
	public void setColor(PixelColor src)
	{
		setColor(src.color[0], src.color[1], src.color[2], src.color[3]);
	}
	
	/**
	 * Takes a packed Android colour, such as 0x80FF0000 for half transparent red.
	 */
	public void setColor(int argb)
	{
		// Example: 0x80FF0000 gives alpha 128/255, about 0.502, red 1, green and blue 0; & 0xFF
		// masks off the sign bits that >> copies in from a negative int.
		setColor(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f, (argb & 0xFF) / 255f, ((argb >> 24) & 0xFF) / 255f);
	}
	
	public void setOpacity(float a)
	{
		color[3] = a;
	}
	
	public void reset()
	{
		setColor(1, 1, 1, 1);
	}
}
