/*
 * A free list of reusable BaseObjects, taken from and returned to the end of an ArrayList. The
 * most recently recycled object is therefore handed out first.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

import java.util.ArrayList;

/**
 * Starts with size new instances. get() returns null when none is free; recycle() takes any
 * object back, so the pool can hold more than it started with.
 */
public class BaseObjectPool<T extends BaseObject>
{
	private ArrayList<BaseObject> mFree;

	public BaseObjectPool(int size, Class<T> type)
	{
		mFree = new ArrayList<BaseObject>(size);
		try
		{
			// Each instance comes from the public no-arg constructor. Any reflection failure
			// aborts construction as a RuntimeException.
			for (int i = 0; i < size; i++)
				mFree.add(type.getDeclaredConstructor().newInstance());
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized T get()
	{
		if (mFree.isEmpty())
			return null;
		T obj = (T) mFree.remove(mFree.size() - 1);
		// Every handout sets the owner and the validity flag again, whatever state the object was
		// recycled in.
		obj.mParentPool = this;
		obj.isValid = true;
		return obj;
	}

	public synchronized int getAvailableCount()
	{
		return mFree.size();
	}

	public synchronized void recycle(BaseObject obj)
	{
		mFree.add(obj);
	}
}
