/*
 * Checks how an owner's EffectManager handles a second effect of the same type according to its
 * duplicate policy. It also covers group callbacks shared across owners, and checks that fade and
 * move effects end exactly on their targets. JUnit builds a new instance per test, so owner and
 * calls start fresh. ObjectRegistry.superPool and registered callbacks are static, and are reset
 * only where a test sets them.
 */
package com.wellelia.pixelengine.Effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.Affects.Affect;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SuperPool;

import org.junit.Test;

public class EffectManagerTest
{
	/**
	 * An effect that never ends by itself, for the policies no engine effect uses; counts its
	 * starts.
	 */
	public static class Probe extends Effect
	{
		int starts;

		/**
		 * The policy is one of the Affect constants, such as Extend or Return.
		 */
		Probe(byte onDuplicate)
		{
			onDuplicateType = onDuplicate;
		}

		/**
		 * An empty update means the effect never finishes by itself, so only the manager's policy
		 * can restart or replace it.
		 */
		public void update()
		{
		}

		public void activate()
		{
			super.activate();
			starts++;
		}
	}

	private UIObject owner = new UIObject();
	private int calls;
	private GenericCallback counter = new GenericCallback()
	{
		public void doCallback()
		{
			calls++;
		}
	};

	@Test
	public void replaceEndsTheRunningEffectAndPoolsItOnce()
	{
		ObjectRegistry.superPool = new SuperPool();
		FadeEffect first = ObjectRegistry.superPool.get(FadeEffect.class);
		first.setCallback(counter);
		owner.addEffect(first);
		FadeEffect second = ObjectRegistry.superPool.get(FadeEffect.class);
		owner.addEffect(second);
		assertEquals(1, calls);
		assertFalse(first.isActive());
		assertEquals(1, owner.effectCount());
		assertSame(second, owner.mEffectManager.getEffect(FadeEffect.class));
		// The first get returns the ended effect, pooled once, and the second get must build a new
		// one.
		assertSame(first, ObjectRegistry.superPool.get(FadeEffect.class));
		assertNotSame(first, ObjectRegistry.superPool.get(FadeEffect.class));
	}

	@Test
	public void extendRestartsTheRunningEffectAndReturnKeepsIt()
	{
		Probe running = new Probe(Affect.Extend);
		owner.addEffect(running);
		// Adding under Extend returns the running effect and activates it again, so starts reaches
		// 2.
		assertSame(running, owner.mEffectManager.add(new Probe(Affect.Extend)));
		assertEquals(2, running.starts);
		assertNull(owner.mEffectManager.add(new Probe(Affect.Return)));
		assertEquals(1, owner.effectCount());
		assertTrue(running.isActive());
	}

	@Test
	public void multipleEffectsRunSideBySideAndGroupCallbackFiresOnceAll()
	{
		// Group 42 calls back once 3 effects with that id have ended, whichever owners ran them.
		EffectManager.registerCallback(42, 3, counter);
		UIObject other = new UIObject();
		for (UIObject o : new UIObject[] { owner, owner, other })
		{
			DelayCallbackEffect delay = new DelayCallbackEffect();
			delay.setTimeToFinish(0);
			delay.id = 42;
			o.addEffect(delay);
		}
		assertEquals(2, owner.effectCount());
		owner.update();
		assertEquals(0, owner.effectCount());
		// The owner's two ended effects make 2 of 3, so the callback waits for the effect on
		// other.
		assertEquals(0, calls);
		other.update();
		assertEquals(1, calls);
	}

	@Test
	public void fadeReachesItsOpacityAndCallsBack() throws InterruptedException
	{
		FadeEffect fade = new FadeEffect();
		fade.setTimeToFinish(300);
		fade.setEndOpacity(0.25f);
		fade.setCallback(counter);
		owner.addEffect(fade);
		owner.update();
		assertTrue(owner.color.color[3] > 0.25f);
		assertEquals(0, calls);
		// The fade runs on the wall clock, and 320 ms passes its 300 ms with 20 ms to spare.
		Thread.sleep(320);
		owner.update();
		assertEquals(0.25f, owner.color.color[3], 0);
		assertEquals(1, calls);
		assertEquals(0, owner.effectCount());
	}

	@Test
	public void pooledMoveReachesItsPositionAndCallsBack() throws InterruptedException
	{
		// As the game's win slides the reference board away.
		ObjectRegistry.superPool = new SuperPool();
		owner.setPosition(50, 0);
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(0, 300);
		move.setTimeToFinish(300);
		move.setCallback(counter);
		owner.addEffect(move);
		owner.update();
		assertTrue(owner.position.Y < 300);
		Thread.sleep(320);
		owner.update();
		assertEquals(0, owner.position.X, 0);
		assertEquals(300, owner.position.Y, 0);
		assertEquals(1, calls);
		// Ending returns the move to the pool the test set, so the next get hands the same object
		// back.
		assertSame(move, ObjectRegistry.superPool.get(MoveToPos.class));
	}
}
