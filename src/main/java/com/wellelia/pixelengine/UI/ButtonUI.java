/*
 * Base for pointer-driven buttons: each update walks the shared input event list, hit-tests
 * pointer events against a cached rectangle, removes the events that land on the button and moves
 * it between UP and Down, calling the subclass hooks. updateCollision rebuilds the rectangle in
 * mLeft/mRight/mTop/mBottom when position, parent or images change and at the start of any update
 * that has events. mStateImages is indexed by ButtonState ordinal, so it must hold an entry for
 * each state used before setButtonState, reset or resetTouch runs.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public abstract class ButtonUI extends UIObject {
	/**
	 * Multipliers on the half extents in updateCollision; 1 keeps the hit box equal to the drawn
	 * size, and 1.5 makes it half again as wide.
	 */
	public float bufferX = 1;
	public float bufferY = 1;
	
	protected boolean isDirty = false;
	
	float mLeft, mRight, mTop, mBottom;
	
	public Sound sound; /* Optional sound to be played on button press */ 
	
	// selected/active
	public boolean isSelected;
		
	public boolean mActivateOnOnlyUp = false;
	
	public enum ButtonState {
		UP,
		Down,
		Inactive
    }
    
	protected Drawable[] mStateImages;
	protected ButtonState mCurrentState = ButtonState.UP;
    
	public ButtonState DefaultState = ButtonState.UP;
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		
		updateCollision();
	}
	
	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
		
		updateCollision();
	}
	
	@Override
	public void setPosition(Vector3 pos) {
		super.setPosition(pos);
		
		updateCollision();
	}
	
	@Override
	public void setParent(DrawableObject parent) {
		this.parent = parent;
		
		updateCollision();
	}
	
	/**
	 * Scratch vector reused by pointIntersection so hit tests allocate nothing; each call
	 * overwrites it.
	 */
	Vector2 point = new Vector2();
	
	public boolean isPressable = true;
		
	@Override
	public void update() {
		super.update();

		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		// Collision is refreshed only when there are events to test, so a button that has moved is
		// hit-tested where it is now.
		if (null != walker) {
			updateCollision();
		}
		
		while (walker != null) {
			// The next node is read before the current one may be removed from the list.
			LinkedListNode toRemove = walker;
			walker = walker.Next;
			
			if (toRemove.object instanceof InputEventPointer) {
				InputEventPointer pointer = (InputEventPointer) toRemove.object;

				// Pointers outside the box, or on a fully transparent or unpressable button, stay
				// in the list for other objects.
				if (pointIntersection(pointer.origin.X, pointer.origin.Y) && color.color[3] > 0 && isPressable) {
					
					if (pointer.state == InputEventPointer.InputState.DownEvent) {
						pointer.recycle();
						ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						setButtonState(ButtonState.Down);
						onButtonDown();
					}
					else if (pointer.state == InputEventPointer.InputState.UpEvent) {
						pointer.recycle();
						ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						// A release counts as a press only if this button saw the down and the
						// release point is still inside the box.
						if (mCurrentState == ButtonState.Down) {
							setButtonState(ButtonState.UP);
							if (pointIntersection(pointer.up.X, pointer.up.Y)) {
								onButtonPressReady();
							}
						}
						
					}
					else if (pointer.state == InputEventPointer.InputState.MoveEvent) {
						pointer.recycle();
						ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						
						onMove(pointer);
						// Dragging back onto the button re-enters Down; dragging off returns it to
						// UP without firing.
						if (pointIntersection(pointer.down.X, pointer.down.Y))
						{
							if (mCurrentState == ButtonState.UP) {
								setButtonState(ButtonState.Down);
								onButtonDown();
							}
						}
						else
						{
							setButtonState(ButtonState.UP);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void reset() {
		setButtonState(DefaultState);
	}
	
	public void setButtonImageState(Drawable[] stateImages) {
		mStateImages = stateImages;
		mCurrentState = ButtonState.UP;
		setImage(mStateImages[mCurrentState.ordinal()]);
		
		updateCollision();
	}

	public void setButtonState(ButtonState state) {
		// The image changes only on a real transition; entering UP makes the button pressable
		// again, Inactive disables it, and Down leaves isPressable as it is.
		if (mCurrentState != state) {
			mCurrentState = state;
			setImageKeepOld(mStateImages[mCurrentState.ordinal()]);
			if (state == ButtonState.UP) isPressable = true;
			else if (state == ButtonState.Inactive) isPressable = false;
		}
	}
	
	public void setButtonPressable(boolean pressable) {
		isPressable = pressable;
	}
    
	public abstract void onButtonDown();
	
	public void onMove(InputEventPointer pointer) {}
    
	public abstract void onButtonPressReady();
    
	public abstract void onButtonReleaseReady();

    public abstract void onButtonReleaseInactive();
    
    public abstract void onButtonPressInactive();
    
    public void updateCollision() {
    	// rElement is fetched once and then reused; when none is available, the object's own
    	// position and scaled size define the box.
    	if (rElement == null) {
    		rElement = super.getRElement();
    	}
    	
    	if (rElement == null) {
    		// Screen-space boxes scale by gameScale: at X 100 with half width 10, gameScale 2 and
    		// bufferX 1, the box spans 80 to 120.
    		if (isScreenSpace) {
    			mLeft =   position.X - getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * bufferX;
    			mRight =  position.X + getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * bufferX;
    			mTop =    position.Y + getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * bufferY;
    			mBottom = position.Y - getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * bufferY;
    		}
    		else {
	    		mLeft =   position.X - getScaledHalfWidth() * bufferX;
	    		mRight =  position.X + getScaledHalfWidth() * bufferX;
	    		mTop =    position.Y + getScaledHalfHeight() * bufferY;
	    		mBottom = position.Y - getScaledHalfHeight() * bufferY;
    		}
    	}
    	else {
    		float x = rElement.position.X;
    		float y = rElement.position.Y;
    		
    		if (isScreenSpace) {
	    		mLeft =   x - rElement.scaledHalfWidth * ObjectRegistry.contextParameters.gameScale * bufferX;
	    		mRight =  x + rElement.scaledHalfWidth * ObjectRegistry.contextParameters.gameScale * bufferX;
	    		mTop =    y + rElement.scaledHalfHeight * ObjectRegistry.contextParameters.gameScale * bufferY;
	    		mBottom = y - rElement.scaledHalfHeight * ObjectRegistry.contextParameters.gameScale * bufferY;
    		}
    		else {
	    		mLeft =   x - rElement.scaledHalfWidth * bufferX;
	    		mRight =  x + rElement.scaledHalfWidth * bufferX;
	    		mTop =    y + rElement.scaledHalfHeight * bufferY;
	    		mBottom = y - rElement.scaledHalfHeight * bufferY;
    		}
    	}
    }
    
    @Override
    public boolean pointIntersection(float x, float y) {
    	point.X = x;
    	point.Y = y;

    	// World-space buttons compare in world coordinates, so the camera converts the point
    	// first.
    	if (isScreenSpace == false) {
    		ObjectRegistry.camera.getCamToWorld(point);
    	}
    	
		if (point.X <= mRight && point.X >= mLeft &&
			point.Y <= mTop && point.Y >= mBottom) {
			return true;
		}
		return false;
    }
    
    @Override
    public void recycle() {
    	// Each state image is recycled and its slot nulled so no image is recycled twice.
    	for (int i=0; i<mStateImages.length; i++) {
    		if (mStateImages[i] != null) {
    			mStateImages[i].recycle();
    			mStateImages[i] = null;
    		}
    	}
    	
    	super.recycle();
    }
    
    public void resetTouch() {
    	setButtonState(ButtonState.UP);
		// setButtonState skips the image change when the state is already UP, so the UP image is
		// set here explicitly.
		setImage(mStateImages[ButtonState.UP.ordinal()]);
    }
}
