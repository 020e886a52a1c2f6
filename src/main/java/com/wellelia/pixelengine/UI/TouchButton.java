/*
 * Gives visual press feedback and fires an action for a touchable entity. Pointer down switches to
 * the down image or, if none is set, halves the opacity. Pointer up switches back to the image
 * last passed to setImage or restores the saved opacity. A press runs the callback and then plays
 * the inherited sound, both only when a callback is set. The imageState check skips repeated down
 * or up events.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;

public class TouchButton extends TouchableObject {

	protected enum ImageState {
		Down, Up
	}

	protected GenericCallback callback;
	protected ImageState imageState;
	protected Drawable down;
	protected Drawable up;

	// Opacity restored on release when no down image is set
	private float originalOpacity;

	private void setImageState(ImageState state) {
		if (state == ImageState.Down) {
			if (imageState != state) {
				imageState = state;
				if (down != null)
					super.setImage(down);
				else {
					// The opacity is saved here so that the up branch can restore it; for example,
					// 0.8 becomes 0.4 while held and returns to 0.8 after release.
					this.originalOpacity = this.color.color[3];
					color.setOpacity(this.originalOpacity * 0.5f);
				}
			}
		} else if (state == ImageState.Up) {
			if (imageState != state) {
				imageState = state;
				if (down != null)
					super.setImage(up);
				else
					color.setOpacity(this.originalOpacity);
			}
		}
	}

	@Override
	public void setImage(Drawable image) {
		super.setImage(image);
		this.up = image;
	}

	public void setDownImage(Drawable image) {
		this.down = image;
	}

	public void setCallback(GenericCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDown(InputEventPointer ev) {
		setImageState(ImageState.Down);
	}

	@Override
	public void onMove(InputEventPointer ev) {
	}

	@Override
	public void onTouch(InputEventPointer ev) {
	}

	@Override
	public void onUp(InputEventPointer ev) {
		isMoveLock = false;
		setImageState(ImageState.Up);
	}

	@Override
	public void onPressed(InputEventPointer ev) {
		if (callback != null) {
			callback.doCallback();
			if (sound != null)
				ObjectRegistry.soundSystem.play(sound, false, 1, 1);
		}
	}
}
