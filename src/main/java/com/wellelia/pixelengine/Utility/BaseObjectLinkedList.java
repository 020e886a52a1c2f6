/*
 * A LinkedList of BaseObject that adds front insertion, search by identity, removal by object and
 * bulk recycling. It works directly on the base class's protected root, end, count and capacity
 * fields.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

public class BaseObjectLinkedList extends LinkedList<BaseObject>
{
	private static final int DEFAULT_CAPACITY = 10;

	public BaseObjectLinkedList()
	{
		super(DEFAULT_CAPACITY);
	}

	public BaseObjectLinkedList(int capacity)
	{
		super(capacity);
	}

	public LinkedListNode<BaseObject> getEndNode()
	{
		return mEnd;
	}

	public int getCount()
	{
		return mCount;
	}

	public int getCapacity()
	{
		return mCapacity;
	}

	/**
	 * Inserts at the root.
	 */
	public void push(BaseObject obj)
	{
		LinkedListNode<BaseObject> node = new LinkedListNode<BaseObject>();
		node.object = obj;
		node.Next = mRoot;
		// On an empty list the new node becomes both root and end.
		if (mRoot != null)
			mRoot.Prev = node;
		else
			mEnd = node;
		mRoot = node;
		// Capacity only grows. Ten pushes into a list of capacity 10 keep it at 10, and an
		// eleventh makes it 11.
		if (++mCount > mCapacity)
			mCapacity = mCount;
	}

	public boolean remove(BaseObject obj)
	{
		LinkedListNode<BaseObject> node = find(obj);
		if (node == null)
			return false;
		remove(node);
		return true;
	}

	/**
	 * Matches by reference, not equals(), and returns the first hit from the root. A duplicate
	 * further along is left in place.
	 */
	public LinkedListNode<BaseObject> find(Object obj)
	{
		LinkedListNode<BaseObject> walker = mRoot;
		while (walker != null)
		{
			if (walker.object == obj)
				return walker;
			walker = walker.Next;
		}
		return null;
	}

	/**
	 * Drops every node without recycling the objects.
	 */
	public void clear()
	{
		// Capacity is kept as it was.
		mRoot = null;
		mEnd = null;
		mCount = 0;
	}

	/**
	 * Next is read before each object is recycled, because recycling may remove it from this list.
	 */
	public void recycle()
	{
		LinkedListNode<BaseObject> walker = mRoot;
		while (walker != null)
		{
			BaseObject obj = walker.object;
			walker = walker.Next;
			if (obj != null)
				obj.recycle();
		}
		clear();
	}
}
