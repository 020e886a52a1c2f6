/*
 * Wraps one primitive and copies its scaled size, so a DrawableObject's size follows the primitive
 * it shows.
 */
package com.wellelia.pixelengine.Graphics;

/**
 * A Drawable showing one primitive as it is.
 */
public class DrawableImage extends Drawable
{
	/**
	 * A null primitive leaves the size as it was. A bitmap with a base size reports its size
	 * times baseScale.
	 */
	public void setPrimative(PrimativeImage p)
	{
		mImage = p;
		if (p != null)
		{
			// The cast truncates: a bitmap 33 wide at baseScale 0.5 reports 16, not 16.5.
			width = (int)(p.width * p.baseScale);
			height = (int)(p.height * p.baseScale);
		}
	}
	
	/**
	 * The primitive is kept: TouchButton recycles its up image when it shows the down image and
	 * sets the up image again on release.
	 */
	public void reset()
	{
	}
}
