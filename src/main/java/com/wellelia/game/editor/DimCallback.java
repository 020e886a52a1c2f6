/*
 * Press handler bound to one tile that makes the tile its board's current tile and has the board
 * redraw the selection from it.
 */
package com.wellelia.game.editor;

import com.wellelia.pixelengine.Callbacks.GenericCallback;

public class DimCallback extends GenericCallback {

	DimTile tile;
	
	public DimCallback(DimTile tile)
	{
		this.tile = tile;
	}
	
	@Override
	public void doCallback() {
		tile.parent.currentTile = tile;
		tile.parent.selectDim();
	}

}
