/*
 * setBitmap takes the size from the bitmap, which DrawableImage then scales by baseScale;
 * baseWidth and baseHeight are not read in this class.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;

/**
 * A texture from a decoded resource bitmap. width and height are the bitmap's pixels.
 */
public class PrimativeBitmap extends PrimativeTexture
{
	public int baseWidth;
	public int baseHeight;
	
	public void setBitmap(Bitmap b)
	{
		bitmap = b;
		width = b.getWidth();
		height = b.getHeight();
	}
}
