/*
 * A single grid cell for DimBoard that loads five tile images, starts on the first, and swaps
 * between the first two through changeTile. A press is the only input it acts on: it records
 * itself as the board's current tile and runs its callback. A marker child is added fully
 * transparent.
 */
package com.wellelia.game.editor;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector2;

import java.util.Stack;

public class DimTile extends TouchableObject {

	/**
	 * Five images are loaded, but changeTile only ever shows index 0 or 1.
	 */
	public Drawable tileSet[] = new Drawable[5];
	/**
	 * Chooses the image shown at construction; with 0 the tile starts on tileSet[0].
	 */
	public int numDown = 0;
	
	public DimTile[] neighbors;
	public Vector2 gridPos;
	public Stack<DimTile> prev, next;
	public boolean isCurrent;
	public boolean isStart, isEnd;
	public DimBoard parent;
	public GenericCallback onUpCallback;
	
	public UIObject marker;
	
	public DimTile(){
		super();
		tileSet[0] = ObjectRegistry.libraryDrawableImage.getNewImage("tile1_1");
		tileSet[1] = ObjectRegistry.libraryDrawableImage.getNewImage("tile1_2");
		tileSet[2] = ObjectRegistry.libraryDrawableImage.getNewImage("tile1_3");
		tileSet[3] = ObjectRegistry.libraryDrawableImage.getNewImage("tile1_4");
		tileSet[4] = ObjectRegistry.libraryDrawableImage.getNewImage("tile1_5");
		
		marker = new UIObject();
		marker.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tile1_1"));
		// The marker is added invisible, at opacity 0.
		marker.color.setOpacity(0);
		add(marker);
		
		prev = new Stack<DimTile>();
		next = new Stack<DimTile>();
		
		neighbors = new DimTile[4];
		
		
		setImage(tileSet[numDown]);
		gridPos = new Vector2();
	}
	
	public void setGridPos(int x, int y)
	{
		gridPos.setVector(x, y);
	}
	
	/**
	 * True shows tileSet[0], the unmarked look; false shows tileSet[1], the marked look.
	 */
	public void changeTile(boolean up)
	{
		if (up)
		{
			setImage(tileSet[0]);
		}
		else
		{
			setImage(tileSet[1]);
		}
	}
	

	@Override
	public void onPressed(InputEventPointer event) {
		// Does nothing when no callback is set; otherwise parent must already be assigned, because
		// the current tile is stored on it before the callback runs.
		if (onUpCallback != null)
		{
			parent.currentTile = this;
			onUpCallback.doCallback();
		}
	}

	@Override
	public void onDown(InputEventPointer event) {
		
	}

	@Override
	public void onUp(InputEventPointer event) {
		
	}

	@Override
	public void onMove(InputEventPointer event) {
		
	}

	@Override
	public void onTouch(InputEventPointer event) {
		
	}
	
}
