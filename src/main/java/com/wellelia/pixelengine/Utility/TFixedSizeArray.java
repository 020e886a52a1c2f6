/*
 * A fixed-length array filled in order by add. getCount tells how many leading slots are in use.
 */
package com.wellelia.pixelengine.Utility;

public class TFixedSizeArray<T>
{
	private Object[] mArray;
	private int mCount;

	public TFixedSizeArray(int capacity)
	{
		mArray = new Object[capacity];
	}

	public void add(T obj)
	{
		// Adding beyond capacity throws ArrayIndexOutOfBoundsException, because the array never
		// grows.
		mArray[mCount++] = obj;
	}

	public int getCapacity()
	{
		return mArray.length;
	}

	public int getCount()
	{
		return mCount;
	}

	public Object[] getArray()
	{
		return mArray;
	}
}
