/*
 * A scrollable window of items laid out end to end, vertically or horizontally, inside a container
 * child that is moved instead of the items. reflowList and addItem place each item and track
 * endPos, the far edge of the content. checkInput turns a touch that starts inside the window into
 * a drag, and its release into a flick velocity that update applies and decays. update then clamps
 * the container so the content cannot scroll past either end. While dragging, items are untouched
 * and pointers marked invalid so items do not react to the scroll.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector2;

import java.util.ArrayList;

public class SliderList2 extends DrawableObject {
	/**
	 * Scales the flick: a release diff over the timer's target time gives velocity speed * diff /
	 * target time.
	 */
	private static final float speed = 2100.0f;
	private boolean isManualMoving;
	private boolean isEngaged;
	private Vector2 lastTouch;
	private float velocity;
	private UIObject container;
	private UIObject testBox;
	/**
	 * Drag distance before a touch becomes a scroll: 10 units times gameScale.
	 */
	private float thresholdDistance;
	private float buffer;
	private float listPosOnDown;
	private float endPos;
	/**
	 * Sampling window for the flick; lastTouch is refreshed each time the timer runs out, so the
	 * release velocity reflects only recent motion.
	 */
	private Timer touchTimer;
	public ArrayList<DrawableObject> itemList = new ArrayList<DrawableObject>();
	private boolean isVertical;
	private float percentage;
	private float pctDenominator;
	
	public SliderList2(int width, int height, boolean isVertical, float buffer){
		this.isVertical = isVertical;
		this.buffer = buffer;
		velocity = 0;
		touchTimer = new Timer(200);
		lastTouch = new Vector2();
		container = new UIObject();
		testBox = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		testBox.setImage(image);
		testBox.color.setColor(1, 1, 1, 0.5f);
		add(container);
		
		setWindowSize(width, height);
		
		thresholdDistance = 10 * ObjectRegistry.contextParameters.gameScale;
	}
	
	public void setIsVertical(boolean isVertical){
		this.isVertical = isVertical;
		reflowList();
	}
	
	public void removeItem(DrawableObject item){
		this.container.remove(item);
		this.itemList.remove(item);
		reflowList();
	}
	
	public void clearList(){
		container.clearChildren();
		itemList.clear();
		reflowList();
	}
	
	public void setWindowSize(int width, int height){
		testBox.imageScale.setBaseValueX(width / testBox.getImage().getWidth());
		testBox.imageScale.setBaseValueY(height / testBox.getImage().getHeight());
		setHeight(height);
		setWidth(width);
		reflowList();
	}
	
	public void resetTouch(){
		touchTimer.reset();
		isManualMoving = false;
		velocity = 0;
		isEngaged = false;
	}
	
	public void reflowList(){
		if(isVertical){
			// Vertical items stack down from the top edge and horizontal ones run right from the
			// left edge, each preceded by buffer. With height 400, buffer 5 and two items 50 high,
			// centres fall at 170 and 115 and endPos ends at 90.
			endPos = height / 2.0f;
		} else {
			endPos = -width / 2.0f;
		}
		
		for(DrawableObject toAdd : itemList){
			if(isVertical){
				toAdd.setPosition(0, endPos - toAdd.getScaledHalfHeight() - buffer);
				endPos -= toAdd.getScaledHeight() + buffer;
			} else {
				toAdd.setPosition(endPos + toAdd.getScaledHalfWidth() + buffer, 0);
				endPos += toAdd.getScaledWidth() + buffer;
			}
		}
		
		if(isVertical){
			// pctDenominator is the distance from endPos to the window's bottom edge;
			// getScrollPercentage divides the container Y by it.
			pctDenominator = Math.abs(endPos + getHeight() / 2.0f);
		}
	}
	
	public void addToFront(DrawableObject toAdd){
		itemList.add(0, toAdd);
		container.add(toAdd);
		reflowList();
	}
	
	public void addToIndex(DrawableObject toAdd, int index){
		int i = index;
		if(index > itemList.size()){
			if(PixelEngineSettings.Debug){
				i = itemList.size();
			}
		}
		
		itemList.add(i, toAdd);
		container.add(toAdd);
		reflowList();
	}
	
	public void addItem(DrawableObject toAdd){
		itemList.add(toAdd);
		container.add(toAdd);
		
		// Appends without a full reflow, continuing from the current endPos.
		if(isVertical){
			toAdd.setPosition(0, endPos - toAdd.getScaledHalfHeight() - buffer);
			endPos -= toAdd.getScaledHeight() + buffer;
			pctDenominator = Math.abs(endPos + getHeight() / 2.0f);
		} else {
			toAdd.setPosition(endPos + toAdd.getScaledHalfWidth() + buffer, 0);
			endPos += toAdd.getScaledWidth() + buffer;
		}
	}
	
	@Override
	public void update(){
		checkInput();
		super.update();

		if(velocity != 0){
			if(isVertical){
				container.setPosition(container.position.X, container.position.Y + velocity * TimeSystem.ElapsedTime/1000.0f);
				percentage = container.position.Y / pctDenominator;
			} else {
				container.setPosition(container.position.X + velocity * TimeSystem.ElapsedTime/1000.0f, container.position.Y);
			}
			
			// decelerate until the velocity changes sign or reaches zero
			float prevDir = Math.signum(velocity);
			// Friction of 1200 units per second per second, scaled by the frame's elapsed time.
			velocity += -prevDir * 1200.0f*TimeSystem.ElapsedTime/1000.0f;
			float newDir = Math.signum(velocity);
			if(prevDir != newDir || newDir == 0){
				velocity = 0;
			}
		}
		
		if(isVertical){
			// Content shorter than the window, or scrolled above the top, snaps to zero; scrolled
			// too far, it stops where the last item's edge meets the window's bottom.
			if(container.position.Y < 0 || endPos > -getHeight() / 2.0f){
				container.setPosition(0, 0);
				percentage = container.position.Y / pctDenominator;
			} else if(container.position.Y + endPos > -getHeight() / 2.0f){
				container.setPosition(0, -endPos - getHeight() / 2.0f);
				percentage = container.position.Y / pctDenominator;
			}
		} else {
			// Mirrors the vertical clamp: content narrower than the window, or moved right of
			// zero, snaps back to zero.
			if(container.position.X > 0 || endPos < getWidth() / 2.0f){
				container.setPosition(0, 0);
			} else if(container.position.X + endPos < getWidth() / 2.0f){
				container.setPosition(-endPos + getWidth() / 2.0f, 0);
			}
		}
		
	}
	
	private void untouch() {
		LinkedListNode walker = container.getChildrenRoot();
		while (walker != null) {
			LinkedListNode current = walker;
			walker = walker.Next;			
			DrawableObject item = (DrawableObject) current.object;
			
			// Cancels any touch the items hold once a drag starts or a flick ends, so scrolling
			// does not press them.
			if(item instanceof TouchableObject){
				((TouchableObject) item).untouch();
			} else if (item instanceof ButtonCallback){
				((ButtonCallback)item).resetTouch();
			}
		}
	}
	
	public void checkInput() {
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		while (walker != null) {
				LinkedListNode current = walker;
				walker = walker.Next;
				
				if (current.object instanceof InputEventPointer) {
					InputEventPointer pointer = (InputEventPointer) current.object;
					
						if (pointer.state.equals(InputEventPointer.InputState.DownEvent)) {
							// Only a down inside the window engages the list; later moves and ups
							// count from any position while it stays engaged.
							if (pointIntersection(pointer.origin.X, pointer.origin.Y) == false)
								continue;
								
							isEngaged = true;
							touchTimer.reset();
							lastTouch.setVector(pointer.down);
							velocity = 0;
							
							if(isVertical){
								// Drag positions are measured from the container position at the
								// down event.
								listPosOnDown = container.position.Y;
							} else {
								listPosOnDown = container.position.X;
							}
							isManualMoving = false;
						} else if(isEngaged){
							touchTimer.update();
							if(pointer.state.equals(InputEventPointer.InputState.MoveEvent)){
								float diff = pointer.down.Y - pointer.origin.Y;
								if(!isVertical)
									diff = pointer.down.X - pointer.origin.X;
								
								if(touchTimer.isTimeUp()){
									lastTouch.setVector(pointer.down);
									touchTimer.reset();
								}
								// The threshold is measured from the touch origin; once crossed,
								// the list follows the finger for the rest of the touch.
								if(!isManualMoving && Math.abs(diff) > thresholdDistance){
									isManualMoving = true;
									untouch();
								}
								
								if(isManualMoving == true){
									// Subtracting the threshold keeps the list from jumping when
									// dragging starts: a 25 unit drag with threshold 10 moves it
									// 15.
									diff += - Math.signum(diff)*thresholdDistance;
									
									if(isVertical){
										container.setPosition(container.position.X, listPosOnDown + diff);
										percentage = container.position.Y / pctDenominator;
									} else {
										container.setPosition(listPosOnDown + diff, container.position.Y);
									}
								}
								
							} else if(pointer.state.equals(InputEventPointer.InputState.UpEvent)){
								float diff = pointer.up.Y - lastTouch.Y;
								if(!isVertical)
									diff = pointer.up.X - lastTouch.X;
								
								// Divides by the timer's target time, not the real time since the
								// last sample.
								float ddiff =  diff /touchTimer.getTargetTime();
								
								// A quick release past the threshold flicks even if no drag had
								// begun.
								if(isManualMoving == true || Math.abs(diff) > thresholdDistance){
									velocity = speed * ddiff;
									untouch();
								}
								isManualMoving = false;
								isEngaged = false;
							}
							
						}
						
						if(isManualMoving)
							pointer.isValid = false;
					
				}
		}
	}
	
	public void resetPosition(){
		container.setPosition(0, 0);
	}
	
	public boolean isListMoving(){
		return isManualMoving || velocity != 0;
	}
	
	public float getScrollPercentage(){
		return percentage;
	}

}
