/*
 * Base for everything drawn: subclasses implement draw and call drawQuad, which sets texture
 * coordinates for the flip and the premultiplied colour, then transforms the shared unit quad. The
 * static buffers are shared by all primitives and sCoords is rewritten on every draw, so draws
 * must run one at a time on the GL thread. PrimativeTexture.beginDrawing binds sQuad as the vertex
 * array.
 */
package com.wellelia.pixelengine.Graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something a render element shows. Every primitive is drawn as one quad centred on the element,
 * sized by its half-sizes and turned by its rotation.
 */
public abstract class PrimativeImage
{
	/**
	 * The size the image reports is width and height times baseScale, in game units.
	 */
	public int width;
	public int height;
	public float baseScale = 1.0f;
	protected boolean horzFlip;
	protected boolean vertFlip;
	
	// Corners of the unit quad as a triangle strip: bottom left, bottom right, top left, top right.
	protected static final FloatBuffer sQuad = makeBuffer(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});
	private static final FloatBuffer sCoords = makeBuffer(new float[8]);
	
	private static FloatBuffer makeBuffer(float[] values)
	{
		// A direct buffer in native byte order, 4 bytes a float, because GL reads client arrays
		// from native memory.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
	
	/**
	 * Primitives are shared between elements, so the flip is set again before every draw.
	 */
	public void setFlip(boolean horz, boolean vert)
	{
		horzFlip = horz;
		vertFlip = vert;
	}
	
	public abstract void draw(RenderElement el);
	
	/**
	 * maxU and maxV are the texture coordinates of the image's right and bottom edges (texture rows
	 * run top down). The colour goes out premultiplied to match the ONE, ONE_MINUS_SRC_ALPHA blend.
	 */
	protected void drawQuad(GL10 gl, RenderElement el, float maxU, float maxV)
	{
		// A flip swaps the edge coordinates: with maxU 0.75, a horizontal flip gives left 0.75 and
		// right 0.
		float left = horzFlip ? maxU : 0;
		float right = horzFlip ? 0 : maxU;
		float top = vertFlip ? maxV : 0;
		float bottom = vertFlip ? 0 : maxV;
		sCoords.put(0, left).put(1, bottom).put(2, right).put(3, bottom);
		sCoords.put(4, left).put(5, top).put(6, right).put(7, top);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, sCoords);
		
		// Channels are clamped before premultiplying: colour (1, 0.5, 0, 0.5) goes out as (0.5,
		// 0.25, 0, 0.5).
		float a = Math.min(el.color[3], 1);
		gl.glColor4f(Math.min(el.color[0], 1) * a, Math.min(el.color[1], 1) * a, Math.min(el.color[2], 1) * a, a);
		gl.glPushMatrix();
		gl.glTranslatef(el.position.X, el.position.Y, 0);
		gl.glRotatef(el.rotation, 0, 0, 1);
		// Scaling the -1..1 quad by the half sizes gives the full size: a half width of 16 spans
		// 32 pixels.
		gl.glScalef(el.scaledHalfWidth, el.scaledHalfHeight, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
