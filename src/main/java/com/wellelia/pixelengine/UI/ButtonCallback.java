/*
 * A button that runs a stored callback, and plays its sound if one is set, either when a pointer
 * goes down on it or only when a press is released over it, as chosen by setTriggerOnButtonDown;
 * ButtonUI.update calls the onButtonDown and onButtonPressReady hooks.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;

public class ButtonCallback extends ButtonUI {
	GenericCallback callback;
	
	private boolean triggerOnDown;
	
	public ButtonCallback() {
		super();
		
		scrollFactor = 1;
		
		isPressable = true;
		
		triggerOnDown = false;
	}
	
	public ButtonCallback(int posX, int posY) {
		super();
		
		scrollFactor = 1;
		
		isPressable = true;
		
		setPosition(posX, posY);
	}

	public void setTriggerOnButtonDown(boolean onDown) {
		triggerOnDown = onDown; 
	}
	
	public void setCallback(GenericCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The sound plays only when a callback is set, so a button with no callback stays silent.
	 */
	public void doCallback() {
		if (callback != null) {
			callback.doCallback();
			if (sound != null) ObjectRegistry.soundSystem.play(sound, false);
		}
	}

	@Override
	public void onButtonDown() {
		if (triggerOnDown) {
			doCallback();
			// ButtonUI.update has just switched to the Down image, so the UP image is shown again
			// right after firing.
			setImage(mStateImages[ButtonState.UP.ordinal()]);
		}
	}

	@Override
	public void onButtonPressReady() {
		if (triggerOnDown == false) {
			doCallback();
		}
		
		if (mCurrentState == ButtonState.UP) {
			setImage(mStateImages[ButtonState.UP.ordinal()]);
		}
	}

	@Override
	public void onButtonReleaseReady() {}

	@Override
	public void onButtonReleaseInactive() {}

	@Override
	public void onButtonPressInactive() {}
	
	public void disableButton() {
		// ButtonUI.update ignores pointers while isPressable is false, and opacity 0.25 dims the
		// button to show it.
		isPressable = false;
		color.setOpacity(0.25f);
	}
	
	public void enableButton() {
		isPressable = true;
		color.setOpacity(1.0f);
	}
}
