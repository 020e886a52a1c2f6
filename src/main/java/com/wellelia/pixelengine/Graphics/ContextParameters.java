/*
 * Plain public fields that rendering code reads, such as gameScale in RenderSystem.scheduleForDraw
 * and PrimativeText.load, and halfViewHeightInGame in PromotionWidget.
 */
package com.wellelia.pixelengine.Graphics;

/**
 * Sizes of the view. Game units are centred on the view with +Y up; gameScale is pixels per game
 * unit, so viewWidthInGame is viewWidth / gameScale.
 */
public class ContextParameters
{
	public int viewWidth;
	public int viewHeight;
	public int viewWidthInGame;
	public int viewHeightInGame;
	public float halfViewWidthInGame;
	public float halfViewHeightInGame;
	public float gameScale;
	public float densityScale;
}
