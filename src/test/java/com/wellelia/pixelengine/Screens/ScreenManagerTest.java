/*
 * Checks ScreenManager's back routing and TransitionColorScreen's fade without an Android runner.
 * setUp puts a new manager in ObjectRegistry, which activated screens join, and clears
 * InputSystem's static input block so one test cannot leave it set for the next.
 */
package com.wellelia.pixelengine.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class ScreenManagerTest
{
	/**
	 * A screen that closes on back, or lets the press pass.
	 */
	public static class Plain extends Screen
	{
		/**
		 * False makes doBackButton decline, which passes the press to the screen below.
		 */
		private boolean closesOnBack;

		Plain(boolean blocking, boolean closesOnBack)
		{
			setBlocking(blocking);
			this.closesOnBack = closesOnBack;
		}

		public boolean doBackButton()
		{
			// super.doBackButton, which deactivates the screen here, runs only when closesOnBack
			// holds.
			return closesOnBack && super.doBackButton();
		}

		public void allocate() {}
		public void reposition() {}
		public void syncData() {}
	}

	private ScreenManager manager;

	@Before
	public void setUp()
	{
		manager = ObjectRegistry.screenManager = new ScreenManager();
		InputSystem.setBlockInput(false);
	}

	@Test
	public void backGoesDownToTheFirstScreenThatTakesItButNotPastABlockingOne()
	{
		Plain lower = new Plain(false, true);
		Plain upper = new Plain(false, false);
		lower.activate();
		upper.activate();
		// upper declines and lower would close, but a blocking screen on the transition layer
		// stops the press first.
		Plain logo = new Plain(true, false);
		manager.addToTransitionLayer(logo);
		assertFalse(manager.doBackButton());
		assertTrue(lower.isActive());

		manager.removeFromTransitionLayer(logo);
		// With input blocked the manager refuses back even when a screen below would take it.
		InputSystem.setBlockInput(true);
		assertFalse(manager.doBackButton());
		InputSystem.setBlockInput(false);
		assertTrue(manager.doBackButton());
		assertFalse(lower.isActive());
		assertSame(upper, manager.top());
	}

	@Test
	public void transitionFadesInCallsBackAndRemovesItself() throws Exception
	{
		TransitionColorScreen screen = new TransitionColorScreen();
		screen.set(0, 300, 100);
		Field f = TransitionColorScreen.class.getDeclaredField("panel");
		f.setAccessible(true);
		final DrawableObject panel = (DrawableObject) f.get(screen);
		// An array so the callback can write it; -1 remains if the callback never ran.
		final float[] alphaAtCallback = { -1 };
		screen.setCallback(new GenericCallback()
		{
			public void doCallback()
			{
				alphaAtCallback[0] = panel.color.color[3];
			}
		});
		screen.activate();
		assertSame(screen, manager.top());
		assertTrue(InputSystem.isBlockInput());
		assertTrue(panel.color.color[3] < 1);
		// Updates by hand for at most two seconds, so a stuck fade fails the checks instead of
		// hanging.
		long end = System.currentTimeMillis() + 2000;
		while (manager.top() == screen && System.currentTimeMillis() < end)
		{
			Thread.sleep(5);
			manager.update();
		}
		// The callback saw full alpha, and after removal the panel is back at 0.
		assertEquals(1, alphaAtCallback[0], 0);
		assertNull(manager.top());
		assertFalse(screen.isActive());
		assertFalse(InputSystem.isBlockInput());
		assertEquals(0, panel.color.color[3], 0);
	}
}
