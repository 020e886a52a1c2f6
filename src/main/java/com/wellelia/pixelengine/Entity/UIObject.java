/*
 * A DrawableObject that adds nothing beyond calling the base constructor.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;

/**
 * Plain drawable used for images, text and image-less parents.
 */
public class UIObject extends DrawableObject
{
	public UIObject()
	{
		super();
	}
}
