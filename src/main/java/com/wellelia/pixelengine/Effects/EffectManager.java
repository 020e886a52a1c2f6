/*
 * Keeps the effects attached to one DrawableObject in a pooled linked list. It applies the
 * duplicate rule of each new effect, updates active effects each frame, and deactivates them on
 * remove or recycle. A static table, shared by every manager, counts down groups of effects by id
 * and fires one callback when a group's count reaches zero.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

import java.util.HashMap;

public class EffectManager
{
	protected DrawableObject mOwner;
	public BaseObjectLinkedList poolableObjects;
	/**
	 * Keyed by effect id and shared by all managers, so ids must be unique across owners.
	 */
	private static HashMap<Integer,EffectTouple> callbackDictionary = new HashMap<Integer,EffectTouple>();
	/**
	 * Blocks re-entry into recycle while its own walk is deactivating effects.
	 */
	private boolean isRecycling = false;

	public EffectManager(DrawableObject owner)
	{
		poolableObjects = new BaseObjectLinkedList();
		mOwner = owner;
	}
	public EffectManager(DrawableObject owner, int size)
	{
		poolableObjects = new BaseObjectLinkedList(size);
		mOwner = owner;
	}

	/**
	 * An existing entry gets its count and callback overwritten, so register before any effect
	 * with that id deactivates.
	 */
	public static void registerCallback(int id, int count, GenericCallback cb)
	{
		EffectTouple tp = callbackDictionary.get(id);
		if(tp != null)
		{
			tp.count = count;
			tp.callback = cb;
		}
		else
		{
			callbackDictionary.put(id,new EffectTouple(count,cb));
		}
	}

	public static void checkInEffect(Effect effect)
	{
		if(effect.id > 0)
		{
			EffectTouple tp = callbackDictionary.get(effect.id);
			if(tp != null)
			{
				// Example: after registerCallback(7, 3, cb), three id-7 effects take the count
				// from 3 to 2 to 1 to 0. cb fires at 0 and is cleared, so later decrements fire
				// nothing.
				tp.count--;

				if(tp.count == 0 && tp.callback != null)
				{
					tp.callback.doCallback();
					tp.callback = null;
				}
			}
		}
	}



	public BaseObject add(Effect effect)
	{
		// The owner is set before activate runs, since some subclasses read the owner's position
		// there.
		effect.mOwner = mOwner;

		if (effect.onDuplicateType != Affect.Multiple)
		{
			LinkedListNode walker = poolableObjects.getRoot();
			while (walker != null)
			{
				Effect effectW = (Effect)walker.object;
				// The walker advances before acting, because Replace removes the current node.
				walker = walker.Next;

				if (effectW.getClass() == effect.getClass())
				{
					if (effect.onDuplicateType == Affect.Extend)
					{
						// Extend reuses the attached effect by re-running its activate, discards
						// the new one and returns the old.
						effectW.activate();
						effect.recycle();
						return effectW;
					}
					else if (effect.onDuplicateType == Affect.Replace)
					{
						effectW.deactivate();
						poolableObjects.remove(effectW);
						effectW.recycle();
						// Replace discards the old effect and stops the scan, so the new one is
						// added below.
						walker = null;
					}
					else if (effect.onDuplicateType == Affect.Return)
					{
						// Return keeps the existing effect, discards the new one and returns null.
						effect.recycle();
						return null;
					}
				}
			}
		}

		effect.activate();
		poolableObjects.add(effect);
		return effect;
	}

	public int getCount()
	{
		return poolableObjects.getCount();
	}

	/**
	 * Matches the exact class only, not subclasses, and returns the first match in list order.
	 */
	public Effect getEffect(Class<?> classType)
	{
		LinkedListNode walker = poolableObjects.getRoot();
		while (walker != null)
		{
			Effect effect = (Effect)walker.object;
			if (effect.getClass() == classType)
			{
				return effect;
			}
			walker = walker.Next;
		}
		return null;
	}

	public void update()
	{
		LinkedListNode walker = poolableObjects.getRoot();
		while (walker != null)
		{
			Effect effect = (Effect)walker.object;
			// Advance first, because an effect that finishes removes itself from the list. An
			// update can also deactivate effects further on (a callback that replaces one, or an
			// owner recycled on deactivate); the walk still reaches their nodes, so skip those.
			walker = walker.Next;
			if (effect.isActive())
				effect.update();
		}
	}

	public void remove(Effect effect)
	{
		effect.deactivate();
		poolableObjects.remove(effect);
	}


	public void recycle()
	{
		if(!isRecycling)
		{
			isRecycling = true;
			LinkedListNode walker = poolableObjects.getRoot();
			while (walker != null)
			{
				Effect effect = (Effect) walker.object;
				walker = walker.Next;
				effect.deactivate();
			}
			// The list is recycled only after every effect has been deactivated.
			poolableObjects.recycle();
			isRecycling = false;
		}
	}

	public static class EffectTouple
	{
		public int count;
		public GenericCallback callback;

		public EffectTouple(int count, GenericCallback cb)
		{
			this.count = count;
			callback = cb;
		}
	}
}
