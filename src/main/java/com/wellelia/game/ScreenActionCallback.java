/*
 * Binds a screen and an action id at construction so a generic callback can later run that
 * screen's action.
 */
package com.wellelia.game;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Screens.Screen;

/**
 * Passes its action id to the screen's doScreenAction.
 */
public class ScreenActionCallback extends GenericCallback {

	private Screen screen;
	private int actionId;

	public ScreenActionCallback(Screen screen, int actionId)
	{
		this.screen = screen;
		this.actionId = actionId;
	}

	@Override
	public void doCallback() {
		screen.doScreenAction(actionId);
	}

}
