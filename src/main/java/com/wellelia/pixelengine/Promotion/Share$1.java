package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;

/**
 * Asks the renderer for a screenshot once, with the shutter sound; Share$1$1 receives it.
 */
class Share$1 extends Action
{
	private final GenericCallback action;

	Share$1(GenericCallback action)
	{
		this.action = action;
	}

	@Override
	public void update()
	{
		ObjectRegistry.soundSystem.play(Share.shutter, false);
		PixelHelper.takeScreenshot(new Share$1$1(this, action));
		deactivate();
	}
}
