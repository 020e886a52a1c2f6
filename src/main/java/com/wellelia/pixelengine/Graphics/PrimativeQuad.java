/*
 * Either hands drawing to a wrapped texture, passing its own flip on, or draws an untextured block
 * of SIZE units tinted by the element's colour.
 */
package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * A quad showing a texture, or without one a solid block of the element's colour.
 */
public class PrimativeQuad extends PrimativeImage
{
	/**
	 * Size of every quad without a texture. Objects stretch such quads with their scale, so all of
	 * them must share it.
	 */
	private static final int SIZE = 32;
	private PrimativeTexture mTexture;
	
	/**
	 * A null argument or a primitive that is not a texture fails instanceof, so it gives the
	 * untextured case.
	 */
	public PrimativeQuad(PrimativeImage texture)
	{
		if (texture instanceof PrimativeTexture)
			mTexture = (PrimativeTexture)texture;
		width = mTexture != null ? mTexture.width : SIZE;
		height = mTexture != null ? mTexture.height : SIZE;
		baseScale = mTexture != null ? mTexture.baseScale : 1.0f;
	}
	
	public void draw(RenderElement el)
	{
		if (mTexture != null)
		{
			mTexture.setFlip(horzFlip, vertFlip);
			mTexture.draw(el);
			return;
		}
		GL10 gl = OpenGLSystem.getGL();
		// Texturing is turned off so the block takes only the colour, then turned back on for the
		// draws that follow.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		drawQuad(gl, el, 1, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
