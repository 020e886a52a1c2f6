/*
 * Shows a dialog with Rate and Later buttons. Rate opens the store page for the running app's own
 * package and then runs the caller's onRate. Later hands the caller's onLater straight to the
 * dialog.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

/**
 * Asks the player to rate the game in the store.
 */
public class RateMe
{
	/**
	 * Rate opens the store page, then runs onRate; Later runs onLater. Either may be null.
	 * Returns whether the prompt was shown, which it always is.
	 */
	public static boolean showRateMe(final GenericCallback onRate, GenericCallback onLater)
	{
		// onRate is final so that the anonymous callback can capture it.
		PixelHelper.showDialog(null, "Enjoying the game? Please rate it.", "Rate", "Later", new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				PixelHelper.gotoMarket(ObjectRegistry.context.getPackageName());
				if (onRate != null)
				{
					onRate.doCallback();
				}
			}
		}, onLater);
		return true;
	}
}
