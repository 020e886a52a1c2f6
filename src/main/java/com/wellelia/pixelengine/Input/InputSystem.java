/*
 * Turns raw Android touch callbacks into a per-frame queue of pointer events. onTouchEvent binds
 * new pointer ids to free TouchInput slots and passes every MotionEvent to each slot, and each
 * slot updates its own position and isDown flag. update is called once per frame. It first ages
 * and recycles the queued events, then compares each slot with its buffered copy to emit down, up,
 * move or hold events taken from the shared pool. Game code reads the queue through the query
 * methods between updates. The flags for blocked input and for a recent release are static, so all
 * instances share them.
 */
package com.wellelia.pixelengine.Input;

import android.os.Build;
import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.LinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class InputSystem {
	private static final int MAXPOINTERS = 2;	//max number of pointer ids
	
	/**
	 * Number of slots that update scans; setMaxPointer can lower it but cannot raise it above the
	 * allocated slot count.
	 */
	private static int maxPointers = MAXPOINTERS;
	
	public TouchInput mBallControl;
	
	public AccelerometerInput accelerometerInput;

	public LinkedList<InputEvent> inputEvents;

	/**
	 * Set by update when a release is queued while input is not blocked, and cleared at the start
	 * of the next update, so it stays true for one frame.
	 */
	private static boolean hasTouchUp;
	private static boolean isBlockInput;
	
	/**
	 * An event is removed once it has survived this many update calls. With 1, an event added in
	 * one update is recycled at the start of the next, so queries see only the latest frame's
	 * events.
	 */
	public static int CountToRemove = 1;
	
	private int apiLevel;
	/**
	 * onTouchEvent writes to pointers. pointersBuffer holds the isDown, origin and position that
	 * update last recorded, and the difference between the two drives event generation.
	 */
	private TFixedSizeArray<TouchInput> pointers, pointersBuffer;
	
	public InputSystem() {
        mBallControl = new TouchInput();

		// Build.VERSION.SDK is the API level as a string; it is parsed here for the pointer-id
		// branch in onTouchEvent.
		apiLevel = Integer.valueOf(Build.VERSION.SDK);	//get api level
		init(MAXPOINTERS);											//create valid touch objects
		isBlockInput = false;
	}

    public static void setBlockInput(boolean block){
        isBlockInput = block;
    }

    public static boolean isBlockInput(){
        return isBlockInput;
    }
	
	public static void setMaxPointer(int max) {
		// The pointer arrays hold MAXPOINTERS slots.
		maxPointers = Math.min(max, MAXPOINTERS);
	}
	
	/**
	 * Fills both arrays to capacity so every slot from getArray is a non-null TouchInput; update
	 * and onTouchEvent cast slots without null checks.
	 */
	public void init(int maxPointers){
		pointers = new TFixedSizeArray<TouchInput>(maxPointers);
		pointersBuffer = new TFixedSizeArray<TouchInput>(maxPointers);
		for(int i = 0; i < pointers.getCapacity(); i++){
			pointers.add(new TouchInput());
			pointersBuffer.add(new TouchInput());
		}
		
		accelerometerInput = new AccelerometerInput(ObjectRegistry.context);

        inputEvents = new LinkedList<InputEvent>(256);
	}

    public void clearEvents(){
		LinkedListNode<InputEvent> walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode<InputEvent> toRemove;
		while (walker != null) {
            toRemove = walker;
            // The next node is saved before the current one is unlinked so the walk can continue,
            // and each removed event goes back to the pool through recycle.
            walker = walker.Next;
			((InputEventPointer)toRemove.object).recycle();
			inputEvents.remove(toRemove);
		}
    }

    /**
     * Ages every queued event by one update and recycles those that reached CountToRemove. It also
     * clears hasTouchUp, so it must run before this update adds its events.
     */
    private void incrementClear(){
        hasTouchUp = false;
		LinkedListNode<InputEvent> walker = inputEvents.getRoot();
		LinkedListNode<InputEvent> toRemove;
		while (walker != null) {
            toRemove = walker;
            walker = walker.Next;
            InputEvent event = toRemove.object;
            event.updateCount++;
            if(event.updateCount >= CountToRemove){
			    ((InputEventPointer)toRemove.object).recycle();
			    inputEvents.remove(toRemove);
            }
		}
    }

    /**
     * Returns the first queued event of the given type in list order, or null when none matches;
     * queryKeyPressed and queryTouchEvent use the same first-match rule with an extra filter.
     */
    public InputEvent queryInputEvent(InputEvent.InputEventType type){
		LinkedListNode<InputEvent> walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
        InputEvent event;
		while (walker != null) {
            event = walker.object;
            walker = walker.Next;
            if(event.type == type)return event;
        }
        return null;
    }

    public InputEventKey queryKeyPressed(int code){
		LinkedListNode<InputEvent> walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
        InputEvent event;
		while (walker != null) {
            event = walker.object;
            walker = walker.Next;
            if(event.type == InputEvent.InputEventType.KeyDown){
                InputEventKey keyEvent = (InputEventKey)event;
                if(keyEvent.mKeyCode == code){
                    return keyEvent;
                }
            }
        }
        return null;
    }

    public InputEventPointer queryTouchEvent(InputEventPointer.InputState state){
		LinkedListNode<InputEvent> walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
        InputEvent event;
		while (walker != null) {
            event = walker.object;
            walker = walker.Next;
            if(event.type == InputEvent.InputEventType.TouchPointer){
                InputEventPointer pointer = (InputEventPointer)event;
                if(pointer.state == state){
                    return pointer;
                }
            }
        }
        return null;
    }
	
	public void update() {
		Object[] slots = pointers.getArray();
		Object[] bufferSlots = pointersBuffer.getArray();

        // Ageing runs before new events are queued, so events created in this call start at
        // updateCount 0 and stay until the next call.
        incrementClear();

		for (int i = 0; i < maxPointers; i++) {
			TouchInput pointer = (TouchInput) slots[i];
			TouchInput pointerBuffer = (TouchInput) bufferSlots[i];
			// XOR is true only when isDown changed since the last update, meaning a press or a
			// release. The buffer then takes the new state, origin and position; this is the only
			// place it is refreshed.
			if(pointer.isDown ^ pointerBuffer.isDown){
				pointerBuffer.isDown = pointer.isDown;
				pointerBuffer.setOrigin(pointer);
				pointerBuffer.setVector(pointer);
				if (pointer.isDown) {
                    InputEventPointer pEvent = ObjectRegistry.superPool.get(InputEventPointer.class);
                    pEvent.down.setVector(pointer);
                    pEvent.origin.setVector(pointer);
                    pEvent.state = InputEventPointer.InputState.DownEvent;
                    pEvent.updateCount = 0;
                    if(!isBlockInput)inputEvents.add(pEvent);
                }
                else{
                    InputEventPointer pEvent = ObjectRegistry.superPool.get(InputEventPointer.class);
                    // The release event takes the press origin from the slot and the last tracked
                    // position, because TouchInput keeps its coordinates when released.
                    pEvent.origin.setVector(pointer.originX, pointer.originY);
                    pEvent.up.setVector(pointer);
                    pEvent.state = InputEventPointer.InputState.UpEvent;
                    pEvent.updateCount = 0;
                    // Unlike the other branches, the release event is queued even while input is
                    // blocked; only hasTouchUp depends on the block flag.
                    inputEvents.add(pEvent);
                    if(!isBlockInput)hasTouchUp = true;
                }
			}else{
				if(pointer.isDown){
                    InputEventPointer pEvent = ObjectRegistry.superPool.get(InputEventPointer.class);
                    pEvent.origin.setVector(pointer.originX, pointer.originY);
                    pEvent.down.setVector(pointer);
                    // HoldEvent when isEqual matches the slot against its buffer, otherwise
                    // MoveEvent. The buffer is refreshed only when isDown flips, so it still holds
                    // the position recorded at the press.
                    pEvent.state = pointer.isEqual(pointerBuffer) ? InputEventPointer.InputState.HoldEvent : InputEventPointer.InputState.MoveEvent;
                    pEvent.updateCount = 0;
                    if(!isBlockInput)inputEvents.add(pEvent);
                }
			}
		}
	}

    /**
     * True only during the frame after a release that was recorded while input was not blocked.
     */
    public static boolean isScreenTouched(){
        return hasTouchUp;
    }

	/**
	 * Resets every slot up to capacity but leaves the buffers alone. A slot that was down
	 * therefore produces an UpEvent on the next update, because its isDown differs from the
	 * buffered true.
	 */
	public void resetPointers(){
		TouchInput pointer;
		int count = pointers.getCapacity();
		Object[] slots = pointers.getArray();
		for(int i = 0; i < count; i++){
			pointer = (TouchInput) slots[i];
			pointer.reset();
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		int pointerId;
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		Object[] slots = pointers.getArray();
		//if its a new pointer
		if (actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_POINTER_DOWN) {

			if(actionCode == MotionEvent.ACTION_POINTER_DOWN) {
				if (apiLevel < Build.VERSION_CODES.FROYO) {
					pointerId = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				}
				else
				{
					pointerId = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				}
			}
			else 
			{
				pointerId = event.getPointerId(0);
			}

			TouchInput pointer;
			//assign the id to the first pointer that is not down
			for (Object slot : slots) {
				pointer = (TouchInput) slot;
				if (!pointer.isDown) {
					pointer.setPointerID(pointerId);
					break;
				}
			}
		}

        TouchInput pointer;
		// Every slot sees every MotionEvent. Slots without a bound id ignore it, and each bound
		// slot finds its own pointer in the event by id.
		for (Object slot : slots) {
			pointer = (TouchInput) slot;
			pointer.onTouchEvent(event);
		}
		return true;
	}
	
	public void setScreenRotation(int r) {
		accelerometerInput.setScreenRotation(r);
	}
}
