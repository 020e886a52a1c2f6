/*
 * A per-update behaviour attached to a drawable owner; subclasses override execute, which does
 * nothing here.
 */
package com.wellelia.pixelengine.AI;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.DrawableObject;

/**
 * Run by its owner on each update.
 */
public class AIAction extends BaseObject
{
	public DrawableObject mOwner;

	public void execute()
	{
	}

	@Override
	public void reset()
	{
		// Clears the owner so a recycled action keeps no reference to its old entity.
		mOwner = null;
	}
}
