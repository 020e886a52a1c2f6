/*
 * Gives drawable objects touch handling: each update walks the input system's event list and turns
 * the pointer downs, moves and ups that hit the object into the subclass hooks. A down inside sets
 * isTouched, later moves go to onMove, and an up ends the press with onUp, adding onPressed when
 * the release is inside. A handled release is marked invalid, which tells the objects that read
 * the same list afterwards to drop their own pending press.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.LinkedListNode;

/**
 * Turns the queued pointer events into the on* hooks. Events are only read, never removed, so
 * screens and other objects still see them.
 */
public abstract class TouchableObject extends DrawableObject
{
	public boolean isPressable = true;
	/**
	 * While set, a pointer moving over this object calls onTouch even if the press began
	 * elsewhere, so a drag can pass from object to object.
	 */
	public boolean isMoveLock;
	/**
	 * Only held here; subclasses decide when to play it.
	 */
	public Sound sound;
	/**
	 * Set by a down event on this object and cleared by the next up event or untouch.
	 */
	private boolean isTouched;

	public abstract void onDown(InputEventPointer ev);

	public abstract void onUp(InputEventPointer ev);

	public abstract void onMove(InputEventPointer ev);

	public abstract void onTouch(InputEventPointer ev);

	public abstract void onPressed(InputEventPointer ev);

	@Override
	public void update()
	{
		super.update();

		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		// isPressable is checked on every event, so a hook that clears it stops the walk at once.
		while (walker != null && isPressable)
		{
			Object event = walker.object;
			walker = walker.Next;

			if (event instanceof InputEventPointer)
			{
				InputEventPointer pointer = (InputEventPointer) event;
				// A list being dragged marks the events invalid: they are ignored and drop a
				// pending press.
				if (!pointer.isValid)
				{
					// Any invalid event cancels a press held here, including a release that an
					// earlier object has already used up.
					untouch();
				}
				else if (pointer.state == InputEventPointer.InputState.DownEvent)
				{
					// The hit test uses the event's origin point; a down outside the object leaves
					// isTouched as it was.
					if (pointIntersection(pointer.origin.X, pointer.origin.Y))
					{
						isTouched = true;
						onDown(pointer);
					}
				}
				else if (pointer.state == InputEventPointer.InputState.MoveEvent)
				{
					if (isTouched)
						onMove(pointer);
					// This test does not need isTouched, so it also fires on objects the press did
					// not start on.
					if (isMoveLock && pointIntersection(pointer.down.X, pointer.down.Y))
						onTouch(pointer);
				}
				else if (pointer.state == InputEventPointer.InputState.UpEvent && isTouched)
				{
					// onUp follows every press; onPressed only a release inside the object, which
					// then uses up the release, so a screen reading releases does not act on it too.
					isTouched = false;
					// onUp comes before the hit test, so the released look is restored before
					// onPressed acts.
					onUp(pointer);
					if (pointIntersection(pointer.up.X, pointer.up.Y))
					{
						onPressed(pointer);
						pointer.isValid = false;
					}
				}
			}
		}
	}

	/**
	 * Drops a pending press so the coming release does not press it. onUp runs with a null event
	 * to restore the released look.
	 */
	public void untouch()
	{
		if (isTouched)
		{
			isTouched = false;
			onUp(null);
		}
	}
}
