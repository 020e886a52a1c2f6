/*
 * Child list for drawable objects, backed by a BaseObjectLinkedList with fixed capacity that
 * doubles when full. update walks from the end to the root and scheduleForDraw from the root to
 * the end. add and remove keep each object's mManager back-reference in step with membership.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class DrawableObjectManager
{
	protected static final int MAX_DEFAULT = 100;
	
	public BaseObjectLinkedList objs;
	
	public DrawableObjectManager()
	{
		objs = new BaseObjectLinkedList(MAX_DEFAULT);
	}
	
	public DrawableObjectManager(int size)
	{
		objs = new BaseObjectLinkedList(size);
	}
	
	public int size()
	{
		return objs != null ? objs.getCount() : 0;
	}
	
	public synchronized void update() // walks from end to root
	{
		LinkedListNode walker = objs.getEndNode();
		LinkedListNode toUpdate = null;
		// The next node is saved before the callback runs, so an entity can remove itself during
		// update without breaking the walk.
		while (walker != null)
		{
			toUpdate = walker;
			walker = walker.Prev;
			DrawableObject entity = (DrawableObject)toUpdate.object;
			if (entity != null)
				entity.update();
		}
	}
	
	public synchronized void scheduleForDraw() // walks from root to end
	{
		LinkedListNode walker = objs.getRoot();
		LinkedListNode toDraw = null;
		while (walker != null)
		{
			toDraw = walker;
			walker = walker.Next;
			DrawableObject entity = (DrawableObject)toDraw.object;
			if (entity != null)
				entity.scheduleForDraw();
		}
	}
	
	public void clear()
	{
		objs.clear();
	}
	
	public void recycle()
	{
		objs.recycle();
	}
	
	public synchronized boolean add(BaseObject object)
	{
		if(objs.getCapacity() == objs.getCount())
		{
			// A full list is replaced with one of twice the capacity, so for example the 101st add
			// on a default manager moves to a list of 200.
			expand();
		}
		
		if(objs.add(object))
		{
			object.mManager = this;
			return true;
		}
		return false;
	}
	
	private void expand()
	{
		BaseObjectLinkedList newObjs = new BaseObjectLinkedList(objs.getCapacity() * 2);
		LinkedListNode walker = objs.getRoot();
		LinkedListNode toCopy = null;
		while (walker != null)
		{
			toCopy = walker;
			walker = walker.Next;

			BaseObject entity = (BaseObject)toCopy.object;
			if(entity != null)
				newObjs.add(entity);
		}
		objs = newObjs;
	}
	
	public synchronized boolean remove(BaseObject object)
	{
		if(objs.remove(object) )
		{
			object.mManager = null;
			return true;
		}
		
		return false;
	}
}
