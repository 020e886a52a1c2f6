/*
 * Root of the pooled engine objects: each instance gets a sequential ID from a static counter.
 * recycle hands the object back to its pool, detaches it from its manager, marks it invalid, then
 * calls the subclass reset.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Spawner.Spawner;
import com.wellelia.pixelengine.Utility.BaseObjectPool;

public abstract class BaseObject
{
	private static int mIDCounter = 0;
	public int mID = 0;
	public BaseObjectPool<?> mParentPool = null;
	public Spawner mSpawner = null;
	public DrawableObjectManager mManager = null;
	public boolean isValid = true;
	
	public BaseObject()
	{
		mID = mIDCounter++;
	}
	
	public void recycle()
	{
		if (mParentPool != null)
		{
			mParentPool.recycle(this);
			mParentPool = null;
		}
		
		if (mManager != null)
		{
			mManager.remove(this);
			mManager = null;
		}
		
		isValid = false;
		
		reset();
	}
	
	public abstract void reset();
}
