/*
 * A generic doubly linked list with public nodes. add appends at the end, and remove unlinks a
 * given node while keeping a count and a capacity that never shrinks.
 */
package com.wellelia.pixelengine.Utility;

/**
 * Doubly linked list, root first. Every add makes a new node, so removed nodes are never reused.
 * The capacity grows when an add finds the list full.
 */
public class LinkedList<T>
{
	protected LinkedListNode<T> mRoot;
	protected LinkedListNode<T> mEnd;
	protected int mCount;
	protected int mCapacity;

	public LinkedList(int capacity)
	{
		mCapacity = capacity;
	}

	public LinkedListNode<T> getRoot()
	{
		return mRoot;
	}

	public boolean add(T obj)
	{
		LinkedListNode<T> node = new LinkedListNode<T>();
		node.object = obj;
		node.Prev = mEnd;
		if (mEnd != null)
			mEnd.Next = node;
		else
			mRoot = node;
		mEnd = node;
		if (++mCount > mCapacity)
			mCapacity = mCount;
		return true;
	}

	/**
	 * Leaves the node's Next, Prev and object as they are. A node that is no longer linked is
	 * ignored.
	 */
	public void remove(LinkedListNode<T> node)
	{
		// Membership test: a linked node is either the root or its predecessor's Next. A node
		// removed earlier fails this test because its old neighbours were relinked past it, so
		// mCount is never lowered twice for one node.
		if ((node.Prev == null ? mRoot : node.Prev.Next) != node)
			return;
		if (node.Prev != null)
			node.Prev.Next = node.Next;
		else
			mRoot = node.Next;
		if (node.Next != null)
			node.Next.Prev = node.Prev;
		else
			mEnd = node.Prev;
		mCount--;
	}
}
