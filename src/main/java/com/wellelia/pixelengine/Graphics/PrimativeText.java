/*
 * Renders text into a bitmap and uploads it as a texture. measure fixes the size in game units
 * from the Paint that makePaint builds; load, on the GL thread, draws the text again at gameScale
 * pixels per unit and uploads it through PrimativeTexture. Width and height are fixed at measure,
 * so a style changed later changes the drawing but not the texture's size.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Text drawn with a Paint. LibraryPrimativeText measures it when it is allocated; the bitmap is
 * drawn and uploaded on the GL thread, so fields set after allocation still count.
 */
public class PrimativeText extends PrimativeTexture
{
	public float textSize;
	public Typeface tf;
	public int color = Color.WHITE;
	public Paint.Align alignment = Paint.Align.LEFT;
	public String id;
	public float strokeWidth;
	public boolean underlineText;
	// Distance between the baselines of lines split at '\n'; 0 takes the font's.
	public float lineSpacing;
	private String mText;
	
	// Allocations not yet released, counted by LibraryPrimativeText.
	int uses;
	/**
	 * Set by LibraryPrimativeText once uses reaches zero; while it is set, load makes no texture.
	 */
	boolean markedForDelete;
	
	public void setText(String text)
	{
		mText = text;
	}
	
	public String getText()
	{
		return mText;
	}
	
	public static Typeface getTypefaceFromAsset(String file)
	{
		return Typeface.createFromAsset(ObjectRegistry.context.getAssets(), file);
	}
	
	private Paint makePaint()
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setTypeface(tf);
		paint.setColor(color);
		paint.setTextAlign(alignment);
		paint.setUnderlineText(underlineText);
		// A stroke is added only when positive; FILL_AND_STROKE thickens the glyphs, which is why
		// measure and load both allow for strokeWidth.
		if (strokeWidth > 0)
		{
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(strokeWidth);
		}
		return paint;
	}
	
	private float lineStep(Paint paint)
	{
		return lineSpacing > 0 ? lineSpacing : paint.getFontSpacing();
	}
	
	/**
	 * Sets width and height in game units, with a margin of one unit on each side.
	 */
	void measure()
	{
		Paint paint = makePaint();
		// split drops trailing empty strings, so "a\n" counts as one line.
		String[] lines = mText.split("\n");
		float w = 0;
		for (String line : lines)
			w = Math.max(w, paint.measureText(line));
		Paint.FontMetrics fm = paint.getFontMetrics();
		width = (int)Math.ceil(w + strokeWidth) + 2;
		// Example: two lines, a step of 36, ascent -28, descent 8 and no stroke give ceil(36 + 8 +
		// 28) + 2 = 74.
		height = (int)Math.ceil((lines.length - 1) * lineStep(paint) + fm.descent - fm.ascent + strokeWidth) + 2;
	}
	
	/**
	 * The bitmap is gameScale times the size in game units, so the text is sharp at the size it is
	 * shown. It is dropped after the upload and drawn again if the texture must be made again.
	 */
	@Override
	protected boolean load(GL10 gl)
	{
		if (markedForDelete)
			return false;
		float scale = ObjectRegistry.contextParameters.gameScale;
		// Example: a width of 74 at gameScale 1.5 gives a bitmap 111 pixels wide.
		Bitmap b = Bitmap.createBitmap((int)Math.ceil(width * scale), (int)Math.ceil(height * scale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.scale(scale, scale);
		Paint paint = makePaint();
		// Half the stroke reaches past the glyph outline, so the text starts that much further
		// inside than the one-unit margin.
		float margin = 1 + strokeWidth / 2;
		float x = alignment == Paint.Align.CENTER ? width / 2f : alignment == Paint.Align.RIGHT ? width - margin : margin;
		// Subtracting the negative ascent puts the first baseline that far below the top margin.
		float y = margin - paint.getFontMetrics().ascent;
		for (String line : mText.split("\n"))
		{
			canvas.drawText(line, x, y, paint);
			y += lineStep(paint);
		}
		upload(gl, b, PixelEngineSettings.GL_TEXT_MIN_FILTER, PixelEngineSettings.GL_TEXT_MAG_FILTER);
		b.recycle();
		return true;
	}
}
