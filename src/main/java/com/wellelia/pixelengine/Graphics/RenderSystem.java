/*
 * Each frame, a pooled element is made for each object, combined with its parents through
 * processElementWithParent, then given to scheduleForDraw, which copies it in pixels into the
 * filling list. swap wraps the first mCount copies in a fixed-size queue, exchanges the two lists
 * and hands the queue to GameRenderer. Copies are reused across frames, so a queue stays valid
 * only until its list is filled again after the next swap.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;
import com.wellelia.pixelengine.Utility.Vector2;

import java.util.ArrayList;

/**
 * Turns DrawableObjects into render elements and collects the frame's draw queue. The engine
 * thread schedules a frame and calls swap(), which hands the queue to GameRenderer. Two sets of
 * queued elements alternate: setDrawQueue waits while the GL thread draws, so the set filled next
 * is never the one being drawn.
 */
public class RenderSystem
{
	private ArrayList<RenderElement> mFilling = new ArrayList<RenderElement>();
	private ArrayList<RenderElement> mDrawn = new ArrayList<RenderElement>();
	/**
	 * Copies used in mFilling this frame; entries past it are spares kept for reuse.
	 */
	private int mCount;
	/**
	 * A scratch vector reused on each call, so scheduleForDraw allocates nothing for the camera.
	 */
	private Vector2 mCamOrigin = new Vector2();
	
	/**
	 * The element holds the object's own position, scale, rotation and colour until
	 * processElementWithParent combines it with the parent's.
	 */
	public RenderElement getRenderElement(DrawableObject obj)
	{
		// Comes from the shared pool, so the caller must return it once it is scheduled.
		RenderElement el = ObjectRegistry.superPool.get(RenderElement.class);
		el.position.setVector(obj.position);
		el.scaledHalfWidth = obj.getScaledHalfWidth();
		el.scaledHalfHeight = obj.getScaledHalfHeight();
		el.scaleX = obj.imageScale.getEffectValueX();
		el.scaleY = obj.imageScale.getEffectValueY();
		el.rotation = obj.rotation;
		System.arraycopy(obj.color.color, 0, el.color, 0, 4);
		el.horzFlip = obj.horzFlip;
		el.vertFlip = obj.vertFlip;
		el.isScreenSpace = obj.isScreenSpace;
		el.isColorChild = obj.isColorChild;
		el.image = obj.getImage() != null ? obj.getImage().mImage : null;
		return el;
	}
	
	/**
	 * The child's offset is scaled and rotated by the parent, scales multiply and rotations add.
	 * Alpha multiplies down the whole tree; the parent's RGB tints the child only when the parent
	 * is a colour parent (isColorChild). The child takes the parent's space, and the offset from
	 * a screen-space parent is in game units, so it is turned into pixels.
	 */
	public RenderElement processElementWithParent(RenderElement child, RenderElement parent)
	{
		// Example: a screen-space parent at gameScale 2 with scaleX 1.5 turns a child offset of X
		// 10 into 30 pixels before rotation.
		float k = parent.isScreenSpace ? ObjectRegistry.contextParameters.gameScale : 1;
		float x = child.position.X * parent.scaleX * k;
		float y = child.position.Y * parent.scaleY * k;
		double r = Math.toRadians(parent.rotation);
		float cos = (float)Math.cos(r);
		float sin = (float)Math.sin(r);
		// A plain 2D rotation of the offset: at 90 degrees an offset of (30, 0) lands at the
		// parent plus (0, 30); Z offsets simply add.
		child.position.setVector(parent.position.X + x * cos - y * sin, parent.position.Y + x * sin + y * cos, parent.position.Z + child.position.Z);
		child.rotation += parent.rotation;
		child.scaleX *= parent.scaleX;
		child.scaleY *= parent.scaleY;
		child.scaledHalfWidth *= parent.scaleX;
		child.scaledHalfHeight *= parent.scaleY;
		child.color[3] *= parent.color[3];
		if (parent.isColorChild)
		{
			for (int i = 0; i < 3; i++)
				child.color[i] *= parent.color[i];
		}
		// Once inherited, a child under a screen-space parent is not moved by the camera in
		// scheduleForDraw.
		child.isScreenSpace = parent.isScreenSpace;
		return child;
	}
	
	/**
	 * Queues a copy, in pixels, since the caller recycles the element right after. World units go
	 * through the camera: the world point of pixel (0,0) is the offset of the view.
	 */
	public void scheduleForDraw(RenderElement el)
	{
		// The list grows only when a frame needs more copies than any before; otherwise an old
		// copy is overwritten.
		if (mCount == mFilling.size())
			mFilling.add(new RenderElement());
		RenderElement copy = mFilling.get(mCount++);
		float gameScale = ObjectRegistry.contextParameters.gameScale;
		copy.position.setVector(el.position);
		if (!el.isScreenSpace)
		{
			mCamOrigin.setVector(0, 0);
			ObjectRegistry.camera.getCamToWorld(mCamOrigin);
			// Example: a camera origin of (100, 50), gameScale 2 and world point (110, 60) give
			// pixel (20, 20).
			copy.position.X = (el.position.X - mCamOrigin.X) * gameScale;
			copy.position.Y = (el.position.Y - mCamOrigin.Y) * gameScale;
		}
		// Half sizes are always scaled, screen space too, because they stay in game units while
		// screen-space positions are already in pixels.
		copy.scaledHalfWidth = el.scaledHalfWidth * gameScale;
		copy.scaledHalfHeight = el.scaledHalfHeight * gameScale;
		copy.rotation = el.rotation;
		System.arraycopy(el.color, 0, copy.color, 0, 4);
		copy.horzFlip = el.horzFlip;
		copy.vertFlip = el.vertFlip;
		copy.image = el.image;
	}
	
	/**
	 * Ends the frame: the elements scheduled since the last swap go to the renderer in schedule
	 * order, and the next frame is filled in the other set.
	 */
	public void swap()
	{
		// Math.max keeps the capacity at least 1 when the frame is empty.
		TFixedSizeArray<RenderElement> queue = new TFixedSizeArray<RenderElement>(Math.max(mCount, 1));
		for (int i = 0; i < mCount; i++)
			queue.add(mFilling.get(i));
		// After the exchange the next frame fills the list drawn at the last swap, which
		// setDrawQueue's wait keeps clear of the GL thread.
		ArrayList<RenderElement> drawn = mDrawn;
		mDrawn = mFilling;
		mFilling = drawn;
		mCount = 0;
		((GameRenderer)ObjectRegistry.gameRenderer).setDrawQueue(queue);
	}
}
