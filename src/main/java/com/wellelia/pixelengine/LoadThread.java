/*
 * Runs the loading steps in a fixed order on its own thread, and sets loadState to Ready once
 * allocation ends, before repositioning and sign-in run.
 */
package com.wellelia.pixelengine;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.pixelengine.PixelPlayServices.PixelPlayService;
import com.wellelia.pixelengine.Promotion.Share;

/**
 * Loads and allocates the game while the logo shows. The sounds come first, because buttons copy
 * them when they are allocated, and sign-in comes last, because its cloud data fills screens that
 * allocate builds.
 */
public class LoadThread extends Thread
{
	public enum LoadState
	{
		Loading,
		Ready,
	}

	/**
	 * Volatile, so a thread polling it sees Ready without locking.
	 */
	public volatile LoadState loadState = LoadState.Loading;

	public LoadThread()
	{
		super("LoadThread");
	}

	@Override
	public void run()
	{
		MySound.preload();
		Global.preload();
		Share.init();
		// HelpScreen places its title under Global.top when it is allocated.
		Global.calculateAdDimension();
		Global.allocate();
		// Set before the last three steps, so a thread polling loadState can see Ready while
		// repositioning and connect are still running.
		loadState = LoadState.Ready;

		Global.reposition();
		Share.repositionShare();
		PixelPlayService.connect(false);
	}
}
