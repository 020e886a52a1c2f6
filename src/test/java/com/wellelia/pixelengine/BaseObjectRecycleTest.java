/*
 * Checks the order of a pooled UIObject's recycle. Its effects end with their callbacks, it leaves
 * its parent and returns to its pool, and only then does it reset. Probe copies isValid and
 * mParentPool at reset time to show that order.
 */
package com.wellelia.pixelengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.DelayCallbackEffect;
import com.wellelia.pixelengine.Entity.UIObject;

import org.junit.Test;

public class BaseObjectRecycleTest
{
	/**
	 * Records what reset() sees.
	 */
	public static class Probe extends UIObject
	{
		boolean validAtReset = true;
		Object poolAtReset;

		public void reset()
		{
			validAtReset = isValid;
			poolAtReset = mParentPool;
			super.reset();
		}
	}

	private int callbacks;

	@Test
	public void recycleEndsEffectsDetachesReturnsToPoolAndResetsLast()
	{
		SuperPool pool = new SuperPool();
		UIObject parent = new UIObject();
		Probe child = pool.get(Probe.class);
		parent.add(child);
		child.color.setColor(1, 0, 0, 0.5f);
		DelayCallbackEffect effect = new DelayCallbackEffect();
		effect.setCallback(new GenericCallback()
		{
			public void doCallback()
			{
				callbacks++;
			}
		});
		child.addEffect(effect);

		child.recycle();
		assertEquals(1, callbacks);
		assertEquals(0, child.effectCount());
		assertEquals(0, parent.getChildrenCount());
		assertNull(child.getParent());
		assertNull(child.mManager);
		assertFalse(child.isValid);
		assertFalse(child.validAtReset);
		assertNull(child.poolAtReset);
		// Channel 1 was set to 0, so reading 1 shows that reset restored the colour.
		assertEquals(1, child.color.color[1], 0);

		// A second recycle does not put it in the pool twice.
		child.recycle();
		int id = child.mID;
		Probe again = pool.get(Probe.class);
		assertSame(child, again);
		assertTrue(again.isValid);
		assertEquals(id, again.mID);
		// The pool held the child only once, so the next get builds a new object.
		assertNotSame(again, pool.get(Probe.class));
	}
}
