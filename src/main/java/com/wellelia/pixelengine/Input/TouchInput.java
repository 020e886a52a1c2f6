/*
 * Tracks one touch pointer as a Vector2 whose X and Y are the latest position, with Y flipped
 * against the view height so the origin is at the bottom left. InputSystem binds a pointer id
 * through setPointerID, and each MotionEvent then updates the position, the press origin and
 * isDown. A release, or the id no longer being in the event, drops the id.
 */
package com.wellelia.pixelengine.Input;

import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector2;

public class TouchInput extends Vector2 {
	
	protected static final int INVALID_POINTER_ID = -1;
	
	protected int pointerID = INVALID_POINTER_ID;
	
	protected float originX;
	protected float originY;

    public boolean isDown;

	protected void invalidate() {
		pointerID = INVALID_POINTER_ID;
	}

	protected boolean isValid() {
		return pointerID != INVALID_POINTER_ID;
	}
	
	protected void setPointerID(int pid) {
		pointerID = pid;
	}
	
	protected int getID() {
		return pointerID;
	}
	
	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}
	
	public void setOriginXY(float x, float y) {
		originX = x;
		originY = y;
	}
	
	public void setOrigin(Vector2 v) {
		originX = v.X;
		originY = v.Y;
	}
	
	@Override
	public void reset(){
		isDown = false;
		invalidate();
		setVector(0,0);
		setOriginXY(0,0);
	}

	public boolean onTouchEvent(MotionEvent event) {

		int action;
        if (isValid()) {
			// findPointerIndex gives this slot's current index in the event, or a negative value
			// when its id is absent.
			int index = event.findPointerIndex(getID());
			action = event.getAction();
			int actionCode = action & MotionEvent.ACTION_MASK;
			// id is the pointer the action refers to; for a move it stays 0 and is not compared.
			int id = 0;
			if(actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP)
			{
				id = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			}
			else if (actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_UP) {
				id = event.getPointerId(0);
			}


			if(index >= 0 && index < event.getPointerCount()) {
				action = actionCode;
				switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:

						if (id == getID()) {
							setOriginXY(event.getX(index), ObjectRegistry.contextParameters.viewHeight - event.getY(index));
							isDown = true;
							setVector(event.getX(index), ObjectRegistry.contextParameters.viewHeight - event.getY(index));
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						if (id == getID()) {

							// A release clears isDown and the id but keeps the coordinates, which
							// InputSystem.update reads for the UpEvent.
							isDown = false;
							invalidate();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						setVector(event.getX(index), ObjectRegistry.contextParameters.viewHeight - event.getY(index));
	                    isDown = true;
						break;
				}
			} else {
                // The bound id is not in this event, so the slot is released as if lifted.
                isDown = false;
				invalidate();
			}

		}
		return true;
	}
	
	/**
	 * Divides by the larger of the magnitude and max. For example, (3,4) with max 10 becomes
	 * (0.3,0.4), and with max 2 becomes (0.6,0.8), so the result never exceeds length 1.
	 */
	public void normalizeXY(float max) {
		float mag = getMagnitude();
		mag = mag < max ? max : mag;
		div(mag);
	}
}
