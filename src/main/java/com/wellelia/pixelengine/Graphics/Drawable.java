/*
 * Holds a shared primitive and an integer size that subclasses set; RenderSystem reads mImage, and
 * update is an empty hook for subclasses.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.BaseObject;

/**
 * What a DrawableObject shows: a primitive and the size, in game units, that the object takes from
 * it.
 */
public abstract class Drawable extends BaseObject
{
	public PrimativeImage mImage;
	protected int width;
	protected int height;
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void update()
	{
	}
}
