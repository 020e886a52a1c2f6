/*
 * A pooled set of render state that RenderSystem fills from an object, combines with its parents
 * and copies into the draw queue; drawQuad reads it.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Utility.Vector3;

/**
 * A DrawableObject combined with all its parents. An object's own element is in world units (or
 * pixels for screen space) so that hit tests can use it; the copies in the draw queue are in
 * pixels from the bottom left of the view.
 */
public class RenderElement extends BaseObject
{
	public Vector3 position = new Vector3();
	public float scaledHalfWidth;
	public float scaledHalfHeight;
	public float scaleX;
	public float scaleY;
	// Degrees, counter-clockwise.
	public float rotation;
	public float[] color = new float[4];
	public PrimativeImage image;
	public boolean horzFlip;
	public boolean vertFlip;
	public boolean isScreenSpace;
	public boolean isColorChild;
	
	/**
	 * getRenderElement overwrites every other field, so only the image reference needs clearing.
	 */
	public void reset()
	{
		image = null;
	}
}
