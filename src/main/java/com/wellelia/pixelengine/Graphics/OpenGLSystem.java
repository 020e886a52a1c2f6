/*
 * A static slot for the GL; PrimativeQuad and PrimativeTexture read it in draw, so it must be set
 * first.
 */
package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the GL of the frame being drawn, for primitives whose draw takes no GL argument.
 */
public class OpenGLSystem
{
	private static GL10 sGL;
	
	public static void setGL(GL10 gl)
	{
		sGL = gl;
	}
	
	public static GL10 getGL()
	{
		return sGL;
	}
}
