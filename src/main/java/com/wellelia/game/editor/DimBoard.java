/*
 * Builds a fixed 6 by 6 grid of touchable tiles, scales and places them to fill the view width,
 * and links each tile to its four neighbours. A tile press stores that tile in currentTile and
 * calls selectDim, which marks the rectangle from the grid origin to that tile; deselectAll resets
 * every tile. Both then run onTouchUpCallback, so a listener hears of every change.
 */
package com.wellelia.game.editor;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.ObjectRegistry;

public class DimBoard extends DrawableObject {

	public DimTile[][] grid;
	public DimTile currentTile;
	public GenericCallback onTouchUpCallback;

	public DimBoard() {
		super();

		int width = 6;
		int height = 6;
		
		grid = new DimTile[width][height];
		for (int i = 0; i < grid.length; i++) {
			grid[i] = new DimTile[height];
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j] = new DimTile();
				grid[i][j].setGridPos(i, j);
				grid[i][j].parent = this;
				grid[i][j].onUpCallback = new DimCallback(grid[i][j]);
				add(grid[i][j]);
			}
		}

		float tileWidth = grid[0][0].getScaledWidth();
		float tileHeight = grid[0][0].getScaledHeight();
		// Fits five full tile widths plus a half into the view width; with a view width of 11 and
		// an unscaled tile width of 1, viewScale is 11 / 5.5 = 2.
		float viewScale = ObjectRegistry.contextParameters.viewWidthInGame / ((grid.length - 1) * tileWidth + .5f * tileWidth);

		
		// Column 0 is placed 2.5 scaled tile widths left of zero and row 0 is 2.5 scaled heights
		// above it.
		float offsetX = -(.5f * tileWidth) * viewScale * (grid.length - 1);
		float offsetY = (.5f * tileHeight) * viewScale * (grid.length - 1);
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				DimTile tile = grid[i][j];
				tile.imageScale.setBaseValue(viewScale);
				// Column j runs rightward and row i runs downward, so gridPos holds (row, column).
				tile.setPosition(j * tile.getScaledWidth() + offsetX, offsetY - (tile.getScaledHeight() * i));
				
				// Up neighbor
				if (i - 1 >= 0) {
					// Neighbour slots are 0 up, 1 right, 2 down, 3 left; slots past an edge stay
					// null.
					tile.neighbors[0] = grid[i - 1][j];
				}
				// Right neighbor
				if (j + 1 < grid[i].length) {
					tile.neighbors[1] = grid[i][j + 1];
				}
				// Down neighbor
				if (i + 1 < grid.length) {
					tile.neighbors[2] = grid[i + 1][j];
				}
				// Left neighbor
				if (j - 1 >= 0) {
					tile.neighbors[3] = grid[i][j - 1];
				}
			}
		}

		// The scaled tile size is truncated to an int before it is multiplied by the tile count.
		setWidth((int) grid[0][0].getScaledWidth() * grid.length);
		setHeight((int) grid[0][0].getScaledHeight() * grid[0].length);
	}

	/**
	 * Does nothing until a tile has been touched. After that, every tile shows tileSet[0] and the
	 * listener runs.
	 */
	public void deselectAll()
	{
		if (currentTile == null)
		{
			return;
		}
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j].changeTile(true);
			}
		}
		if (onTouchUpCallback != null)
		{
			onTouchUpCallback.doCallback();
		}
	}
	
	public void selectDim()
	{
		if (currentTile == null)
		{
			return;
		}
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				// Example: a current tile at row 2, column 3 marks rows 0–2 by columns 0–3, twelve
				// tiles, and resets the other 24.
				if (i <= currentTile.gridPos.X && j <= currentTile.gridPos.Y) {
					grid[i][j].changeTile(false);
				} else {
					grid[i][j].changeTile(true);
				}
			}
		}
		if (onTouchUpCallback != null)
		{
			onTouchUpCallback.doCallback();
		}
	}
}
