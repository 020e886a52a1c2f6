/*
 * Runs the engine's fixed-pace frame loop on its own thread until stopThread clears the running
 * flag.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.TimeSystem;

/**
 * The frame loop: time, input, actions, screens, then the draw queue goes to the renderer. Until
 * the engine is toggled to Running only the logo screen is updated and drawn, so the screens that
 * the load thread allocates meanwhile stay hidden and are not touched by two threads.
 */
public class EngineThread extends Thread
{
	public enum EngineState
	{
		Loading,
		ReadyWait,
		Running,
	}

	/**
	 * Frames are at least this long, about 60 per second.
	 */
	private static final long FRAME_TIME = 16;

	/**
	 * volatile, so a state change made on another thread is seen by the next frame.
	 */
	public volatile EngineState mEngineState = EngineState.Loading;
	private volatile boolean mRunning = true;
	private Screen mLogo;

	public EngineThread(Screen logo)
	{
		super("EngineThread");
		mLogo = logo;
	}

	@Override
	public void run()
	{
		while (mRunning)
		{
			long start = TimeSystem.getCurrentTimeMilli();

			// Time updates first, so input, actions and screens all see this frame's ElapsedTime.
			ObjectRegistry.timeSystem.update();
			ObjectRegistry.inputSystem.update();
			ObjectRegistry.actionManager.update();

			if (mEngineState == EngineState.Running)
			{
				ObjectRegistry.screenManager.update();
				ObjectRegistry.screenManager.scheduleForDraw();
			}
			else
			{
				mLogo.update();
				mLogo.scheduleForDraw();
			}
			ObjectRegistry.renderSystem.swap();

			// Example: a frame that took 10 ms sleeps 6 more; one that took 20 ms does not sleep,
			// and the next frame starts at once.
			long left = FRAME_TIME - (TimeSystem.getCurrentTimeMilli() - start);
			if (left > 0)
			{
				try
				{
					sleep(left);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	/**
	 * Returns once the loop has ended, unless called from the loop itself.
	 */
	public void stopThread()
	{
		mRunning = false;
		// Joining from the loop's own thread would never return, so that case only clears the
		// flag, and the loop ends after the current frame.
		if (currentThread() != this)
		{
			try
			{
				join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
