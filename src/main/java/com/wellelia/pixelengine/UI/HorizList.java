/*
 * Lays child objects side by side one view width apart as pages and scrolls the whole row with
 * horizontal swipes. update reads pointer events from the shared input list: a down stops any
 * animation and records the start point, a move drags the row once it passes 10 units, and an up
 * snaps to the next, previous or same page. Each page change sets currentIndex and reports it
 * through pageCallback.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class HorizList extends DrawableObject {

	public GenericCallback mCallBack;
	public GenericCallbackWithObj pageCallback;
	public int numPagesToShow = 0;
	public int currentIndex = 0;
	private Vector2 mMovingPoint = new Vector2();
	private Vector2 mOriginPoint = new Vector2();
	private Vector3 tempPos = new Vector3();
	private float direction;
	/**
	 * selectIndexWithAnimation reuses this move with a finish time of 350, while moveToIndex
	 * builds a fresh one with 200.
	 */
	private MoveToPos move;
	
	public HorizList()
	{
		move = new MoveToPos();
		move.setTimeToFinish(350);
	}

	public void moveToIndex(int index)
	{
		float screenWidth = ObjectRegistry.contextParameters.viewWidthInGame;
		clearEffects();
		MoveToPos move = new MoveToPos();
		move.setTimeToFinish(200);
		// Page n sits at X = n * view width, so the row moves to -n * view width; with width 480
		// and index 2, that is -960.
		move.setFinalPosition(-screenWidth * index, position.Y);
		addEffect(move);

		currentIndex = index;
		doPageCallback();
	}
	
	private void doPageCallback()
	{
		if (pageCallback != null)
		{
			pageCallback.doCallback(currentIndex);
		}
	}
	
	public void selectIndex(int index)
	{
		float screenWidth = ObjectRegistry.contextParameters.viewWidthInGame;
		clearEffects();
		// Jumps at once, after cancelling any running effect.
		setPosition(-screenWidth * index, position.Y);
		
		currentIndex = index;
		doPageCallback();
	}

	public void selectIndexWithAnimation(int index) {
		float screenWidth = ObjectRegistry.contextParameters.viewWidthInGame;
		clearEffects();
		
		move.setFinalPosition(-screenWidth * index, position.Y);
		addEffect(move);
		
		currentIndex = index;
		doPageCallback();
	}
	
	@Override
	public void add(DrawableObject obj)
	{
		super.add(obj);
		// The new child is already in children, so its page index is size-1; the second child
		// added lands one view width to the right.
		obj.setPosition(Math.max(children.size()-1, 0) * ObjectRegistry.contextParameters.viewWidthInGame, obj.position.Y );
	}
	
	@Override
	public void update() {
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		
		while (walker != null) {
			LinkedListNode current = walker;
			walker = walker.Next;
			
			if (current.object instanceof InputEventPointer) {
				InputEventPointer pointer = (InputEventPointer) current.object;
				
				if (pointer.isValid) {

					if (pointer.state == InputEventPointer.InputState.UpEvent) {

						float xDelta = pointer.up.X - mOriginPoint.X;
						// The page changes only when the net drag and the last move step point the
						// same way; otherwise moveToIndex snaps back to the current page.
						if (xDelta < 0 && currentIndex < numPagesToShow-1 && direction < 0)
						{
							currentIndex++;
						}
						else if (xDelta > 0 && currentIndex > 0 && direction > 0)
						{
							currentIndex--;
						}
						moveToIndex(currentIndex);
					}
					else if (pointer.state == InputEventPointer.InputState.DownEvent) {
						// Freezes the row where it is and keeps that spot in tempPos as the base
						// for the drag.
						tempPos.setVector(position);
						clearEffects();
						setPosition(tempPos);
						mMovingPoint.Y = pointer.origin.Y;
						mMovingPoint.X = pointer.origin.X;
						mOriginPoint.Y = pointer.origin.Y;
						mOriginPoint.X = pointer.origin.X;
					} else {
						float xOriginDelta = pointer.down.X - mOriginPoint.X;
						float xDelta = pointer.down.X - mMovingPoint.X;
						if(xDelta != 0) {
							direction = xDelta;
						}
						mMovingPoint.Y = pointer.down.Y;
						mMovingPoint.X = pointer.down.X;
						
						// A drag of 10 units or less leaves the pointer valid and the row still,
						// so children can treat it as a tap.
						if (xOriginDelta > 10 || xOriginDelta < -10)
						{
							setPosition(tempPos.X + xOriginDelta, position.Y);
							pointer.isValid = false;
						}
					}
				}
			}
		}
		super.update();
	}

	public void reposition() {
		LinkedListNode walker = children.objs.getRoot();
		int page = 0;
		while (walker != null) {
			DrawableObject entity = (DrawableObject) walker.object;
			walker = walker.Next;
			
			if (entity != null)
			{
				entity.setPosition( ObjectRegistry.contextParameters.viewWidthInGame * page, entity.position.Y );
			}
			page++;
		}
		// Swipe limits use numPagesToShow, which here becomes the number of list nodes, counting
		// null entries.
		numPagesToShow = page;
	}

}
