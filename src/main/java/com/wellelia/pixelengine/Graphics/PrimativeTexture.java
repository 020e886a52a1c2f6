/*
 * Base for textured primitives. draw takes the GL from OpenGLSystem; bind loads a texture when
 * none exists for that GL; drawQuad then shows only the used corner through mMaxU and mMaxV.
 * Subclasses such as PrimativeText override load to supply their own bitmap. beginDrawing must run
 * on the GL thread before any draw, because drawQuad relies on its vertex pointer and enabled
 * arrays.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.wellelia.pixelengine.PixelEngineSettings;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image drawn from a GL texture. The texture is made from the bitmap on the GL thread the first
 * time it is drawn in a GL context.
 */
public class PrimativeTexture extends PrimativeImage
{
	public Bitmap bitmap;
	/**
	 * 0 marks "no texture"; glGenTextures never returns 0, so the value cannot clash with a real
	 * name.
	 */
	protected int textureID;
	/**
	 * The GL the texture was made with; bind and unload compare against it to tell a texture from
	 * another context.
	 */
	private GL10 mLoadedGL;
	private float mMaxU = 1;
	private float mMaxV = 1;
	
	/**
	 * Sets up pixel coordinates from the bottom left of the view, premultiplied blending, and
	 * MODULATE so that element colour and alpha tint the textures (GameRenderer leaves REPLACE).
	 * Every call sets the same state, so a repeat without endDrawing does no harm.
	 */
	public static void beginDrawing(GL10 gl, int viewWidth, int viewHeight)
	{
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Origin at the bottom left with one unit a pixel, matching the pixel positions
		// RenderSystem.scheduleForDraw writes.
		gl.glOrthof(0, viewWidth, 0, viewHeight, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(PixelEngineSettings.SRC_BLEND_QUAD, PixelEngineSettings.DST_BLEND_QUAD);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Every primitive shares sQuad as its vertex array, so drawQuad only sets texture
		// coordinates per draw.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, sQuad);
	}
	
	public static void endDrawing(GL10 gl)
	{
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	public void draw(RenderElement el)
	{
		GL10 gl = OpenGLSystem.getGL();
		if (bind(gl))
			drawQuad(gl, el, mMaxU, mMaxV);
	}
	
	/**
	 * A surface made again after a pause brings a new GL context, and with it a new GL object,
	 * so a texture loaded with another GL is loaded again. Returns false when there is nothing to
	 * load.
	 */
	boolean bind(GL10 gl)
	{
		if (textureID == 0 || mLoadedGL != gl)
		{
			// Cleared before loading, so a failed load leaves 0 and the next draw tries again.
			textureID = 0;
			if (!load(gl))
				return false;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		return true;
	}
	
	protected boolean load(GL10 gl)
	{
		if (bitmap == null)
			return false;
		upload(gl, bitmap, PixelEngineSettings.GL_TEX_MIN_FILTER, PixelEngineSettings.GL_TEX_MAG_FILTER);
		return true;
	}
	
	/**
	 * GL ES 1 textures need power-of-two sides, so another size is copied into the corner of a
	 * larger bitmap, and only that corner is drawn. ARGB_8888 pixels are kept premultiplied in
	 * RGBA byte order, which GL_RGBA takes as it is.
	 */
	protected void upload(GL10 gl, Bitmap source, int minFilter, int magFilter)
	{
		int w = source.getWidth();
		int h = source.getHeight();
		int texWidth = 1;
		int texHeight = 1;
		// Example: a 100 by 64 bitmap gets a 128 by 64 texture, giving mMaxU 0.78125 and mMaxV 1.
		while (texWidth < w)
			texWidth <<= 1;
		while (texHeight < h)
			texHeight <<= 1;
		
		Bitmap pixels = source;
		// Bitmaps in another config are copied too, because the buffer is sized and uploaded at 4
		// bytes a pixel.
		if (texWidth != w || texHeight != h || source.getConfig() != Bitmap.Config.ARGB_8888)
		{
			pixels = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
			new Canvas(pixels).drawBitmap(source, 0, 0, null);
		}
		ByteBuffer buffer = ByteBuffer.allocateDirect(texWidth * texHeight * 4);
		// copyPixelsToBuffer advances the buffer's position, so it is rewound before glTexImage2D
		// reads it.
		pixels.copyPixelsToBuffer(buffer);
		buffer.position(0);
		// Only the temporary copy is recycled; the caller's bitmap stays alive.
		if (pixels != source)
			pixels.recycle();
		mMaxU = w / (float)texWidth;
		mMaxV = h / (float)texHeight;
		
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureID = ids[0];
		mLoadedGL = gl;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
		// Clamping stops filtering at the edges from sampling the opposite side of the texture.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texWidth, texHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
	}
	
	void unload(GL10 gl)
	{
		// A texture made with another GL is not deleted through this one; only textureID is
		// cleared.
		if (textureID != 0 && mLoadedGL == gl)
			gl.glDeleteTextures(1, new int[] {textureID}, 0);
		textureID = 0;
	}
}
