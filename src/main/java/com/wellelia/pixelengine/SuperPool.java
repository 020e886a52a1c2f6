/*
 * Hands out objects of any BaseObject class from one lazily created pool per class. Everything
 * runs under this object's lock, so two threads never create two pools for one class.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Utility.BaseObjectPool;

import java.util.HashMap;

/**
 * One pool per class. A pool with no free instance gets a new one, so get() never returns null.
 * Every requested class is a BaseObject with a public no-arg constructor.
 */
public class SuperPool
{
	private HashMap<Class<?>, BaseObjectPool> mPools = new HashMap<Class<?>, BaseObjectPool>();

	@SuppressWarnings("unchecked")
	public synchronized <T> T get(Class<T> type)
	{
		BaseObjectPool pool = mPools.get(type);
		if (pool == null)
		{
			// With size 0 the pool starts empty and only fills through recycle.
			pool = new BaseObjectPool(0, type);
			mPools.put(type, pool);
		}
		BaseObject obj = pool.get();
		if (obj == null)
		{
			try
			{
				// A class that is not a BaseObject fails this cast. The cast failure is caught and
				// rethrown as a RuntimeException, like any reflection failure.
				obj = (BaseObject) type.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			obj.mParentPool = pool;
			obj.isValid = true;
		}
		return type.cast(obj);
	}
}
