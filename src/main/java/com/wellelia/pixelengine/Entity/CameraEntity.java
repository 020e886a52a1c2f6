/*
 * Maps touch positions from screen pixels into the game's world units, using the scale and half
 * sizes that Engine.bootstrap stored.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector2;

/**
 * The camera stays on the world origin: the view centre is game point (0, 0) with +Y up, and one
 * game unit is gameScale pixels.
 */
public class CameraEntity
{
	/**
	 * Converts a point in screen pixels (origin bottom left, as TouchInput stores it) to world
	 * units in place. For example, with gameScale 2 on a 480x800 view, pixel (240, 400) gives (0, 0).
	 */
	public void getCamToWorld(Vector2 point)
	{
		point.X = point.X / ObjectRegistry.contextParameters.gameScale - ObjectRegistry.contextParameters.halfViewWidthInGame;
		// Y needs no flip, since the pixel point already has its origin at the bottom; for
		// example, pixel (0, 0) on that view maps to (-240, -400).
		point.Y = point.Y / ObjectRegistry.contextParameters.gameScale - ObjectRegistry.contextParameters.halfViewHeightInGame;
	}
}
