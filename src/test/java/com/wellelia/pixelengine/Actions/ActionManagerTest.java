/*
 * Runs delayed actions through an ActionManager with time fed by hand. tick sets the shared
 * elapsed time and then updates the manager once, so each tick is one frame of the given length.
 */
package com.wellelia.pixelengine.Actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Utility.TimeSystem;

import org.junit.Test;

public class ActionManagerTest
{
	private ActionManager manager = new ActionManager();
	private int runs;

	private void tick(long ms)
	{
		TimeSystem.ElapsedTime = ms;
		manager.update();
	}

	@Test
	public void delayActionUpdatesItsActionAfterTheDelayUntilItEnds()
	{
		DelayAction delay = new DelayAction();
		delay.addAction(new Action()
		{
			public void update()
			{
				// Deactivating on the second run caps runs at 2, however many ticks follow.
				if (++runs == 2)
					deactivate();
			}
		});
		delay.setTimeToFinish(100);
		manager.add(delay);
		tick(60);
		assertEquals(0, runs);
		tick(60);
		tick(60);
		tick(60);
		assertEquals(2, runs);
	}

	@Test
	public void delayCodeRunsOnceAfterItsTime()
	{
		// As the game's win does: input stays blocked until the code runs.
		InputSystem.setBlockInput(true);
		DelayCode code = new DelayCode()
		{
			public void run()
			{
				runs++;
				InputSystem.setBlockInput(false);
			}
		};
		code.setTimeToFinish(1300);
		manager.add(code);
		// At 1000 of 1300 ms the code has not run yet. The third tick, past the time, shows that
		// it does not run again.
		tick(1000);
		assertTrue(InputSystem.isBlockInput());
		tick(300);
		tick(300);
		assertFalse(InputSystem.isBlockInput());
		assertEquals(1, runs);
	}
}
