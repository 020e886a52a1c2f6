/*
 * Scene-graph node with position, rotation, color, scale, effects, an optional drawable and a
 * child manager. update runs the effects, then the drawable, then the children. scheduleForDraw
 * builds a render element merged with the parent's, schedules it, recurses into the children, then
 * discards it, so the element is rebuilt every frame. Scaled sizes are cached and refreshed lazily
 * whenever the imageScale effect value changes. recycle tears everything down before BaseObject
 * returns the object to its pool.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.Effects.EffectManager;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public abstract class DrawableObject extends BaseObject {
	
	/**
	 * Fractions of the size, defaulting to the centre; reset restores this default.
	 */
	public Vector2 rotationPoint = new Vector2(0.5f, 0.5f);
	public Vector3 rotationVector = new Vector3(0, 0, 1);

	public PixelColor color = new PixelColor16();
	public ObjScale imageScale = new ObjScale();
	public EffectManager mEffectManager = new EffectManager(this, 5);
	
	protected int width;
	protected int height;

	private float scaledWidth;
	private float scaledHeight;
	
	public float scrollFactor;
	
	public boolean horzFlip;
	public boolean vertFlip;
	public boolean isScreenSpace;
	public boolean isEnvironmentSpace;
	public boolean isDensityScale;
	
	public boolean recycleImage;
	public float rotation;
	
	protected float halfWidth;
	protected float halfHeight;
	private float scaledHalfWidth;
	private float scaledHalfHeight;
	
	protected Drawable drawable;
	
	protected DrawableObject parent;
	protected DrawableObjectManager children;
	public boolean keepChildrenOnRecycle;
	
	public Vector3 position = new Vector3();
	
	public boolean isColorChild;
	
	public RenderElement rElement;
	
	/**
	 * Scale values behind the cached scaled sizes; -1 forces the first lazy check to recompute
	 * them.
	 */
	private float imageScaleCheckX;
	private float imageScaleCheckY;
	
	public DrawableObject()
	{
		color.color[3] = 1.0f;
		imageScale.setBaseValue(1.0f);
		
		scrollFactor = 1.0f;
		
		horzFlip = false;
		vertFlip = false;
		isScreenSpace = false;
		isEnvironmentSpace = false;
		isDensityScale = false;
		recycleImage = true;
		rotation = 0;
		
		isColorChild = false;
		
		imageScaleCheckX = -1.0f;
		imageScaleCheckY = -1.0f;
	}
	
	public RenderElement getRElement()
	{
		if (rElement == null)
		{
			updateRenderElement();
		}
		
		return rElement;
	}
	
	/**
	 * The parent's element is built first so this element can be combined with it, and any old
	 * element is recycled before it is replaced.
	 */
	public void updateRenderElement()
	{
		if (parent != null && parent.rElement == null)
		{
			parent.updateRenderElement();
		}
		
		if (rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
		
		rElement = ObjectRegistry.renderSystem.getRenderElement(this);
		
		if (parent != null && parent.rElement != null)
		{
			rElement = ObjectRegistry.renderSystem.processElementWithParent(rElement, parent.rElement);
		}
	}
	
	public void update()
	{
		mEffectManager.update();
		
		if (drawable != null)
			drawable.update();
		
		if (children != null)
		{
			children.update();
		}
	}
	
	public void scheduleForDraw()
	{
		// The element is rebuilt on every call, so position or scale changes made since the last
		// frame are picked up.
		updateRenderElement();
		if (rElement != null)
		{
			// An object with no drawable is not drawn itself, but its children are still
			// scheduled.
			if(drawable != null)
			{
				ObjectRegistry.renderSystem.scheduleForDraw(rElement);
			}
			
			if (children != null)
			{
				children.scheduleForDraw();
			}
			
			if (rElement != null)
			{
				rElement.recycle();
			}
			// Clearing the element here makes the next getRElement or hit test build a new one.
			rElement = null;
		}
	}
	
	public void recycle()
	{
		// Runs effects, image, children, element and parent cleanup first; super.recycle then
		// returns the object to its pool, detaches it from its manager and calls reset.
		mEffectManager.recycle();
		
		if(drawable != null && recycleImage)
			recycleImage();
		
		// With keepChildrenOnRecycle set, the children stay attached so a pooled object can be
		// reused with its subtree intact.
		if (!keepChildrenOnRecycle)
		{
			clearChildren();
		}
		
		if (rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
		
		if (parent != null)
		{
			parent.remove(this);
			parent = null;
		}
		
		super.recycle();
	}
	
	public void removeFromParent()
	{
		if (parent != null)
		{
			parent.remove(this);
			parent = null;
		}
	}
	
	/**
	 * Position, scrollFactor, recycleImage, keepChildrenOnRecycle and isColorChild are not touched
	 * here.
	 */
	public void reset()
	{
		isDensityScale = false;
		isScreenSpace = false;
		horzFlip = false;
		vertFlip = false;
		isEnvironmentSpace = false;
		mEffectManager.recycle();
		imageScale.reset();
		rotation = 0;
		rotationPoint.setVector(0.5f, 0.5f);
		color.reset();
		
		imageScaleCheckX = -1.0f;
		imageScaleCheckY = -1.0f;
	}
	
	public void clearEffects()
	{
		mEffectManager.recycle();
	}
	
	public int effectCount()
	{
		return mEffectManager.getCount();
	}
	
	public void addEffect(Effect effect)
	{
		effect.setOwner(this);
		mEffectManager.add(effect);
	}
	
	public void removeEffect(Effect effect)
	{
		mEffectManager.remove(effect);
	}

	/**
	 * Recomputes only the axis whose scale changed. Example: width 100 and scale 0.5 give
	 * scaledWidth 50 and scaledHalfWidth 25.
	 */
	private void updateScaleValue()
	{
		if (imageScale.getEffectValueX() != imageScaleCheckX)
		{
			imageScaleCheckX = imageScale.getEffectValueX();
			scaledHalfWidth = halfWidth * imageScaleCheckX;
			scaledWidth = width * imageScaleCheckX;
		}

		if (imageScale.getEffectValueY() != imageScaleCheckY)
		{
			imageScaleCheckY = imageScale.getEffectValueY();
			scaledHalfHeight = halfHeight * imageScaleCheckY;
			scaledHeight = height * imageScaleCheckY;
		}
	}
	
	public boolean isTouchIn() {
		// The next node is saved before the event is checked, and the first pointer event whose
		// origin lies inside returns true.
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode toCheck = null;
		while (walker != null) {
			toCheck = walker;
			walker = walker.Next;

			if (toCheck.object instanceof InputEventPointer) {
				InputEventPointer pointer = (InputEventPointer) toCheck.object;
				if (pointIntersection(pointer.origin.X, pointer.origin.Y)) {
					return true;
				}
			}
		}
		// No pointer event, or none inside this object.
		return false;
	}
	
	/**
	 * Bounds come from the render element when one can be built; otherwise they come from the
	 * position and scaled half sizes, multiplied by gameScale for screen-space objects. Y grows
	 * upward, so top is Y plus the half height. A buffer of 1 adds no margin.
	 */
	public boolean pointIntersection(float x, float y)
	{
		float mLeft; // left most position of element
		float mRight; // right most position of element
		float mTop; // top most position of element
		float mBottom; // bottom most position of element
		float buffer = 1;
		
		Vector2 point = new Vector2(x, y);
		
		if (rElement == null)
		{
			// This stores a render element on the object, which stays until the next setPosition
			// or scheduleForDraw.
			rElement = getRElement();
		}
		
		if (rElement == null)
		{
			if (isScreenSpace)
			{
				mLeft = position.X - getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * buffer;
				mRight = position.X + getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * buffer;
				mTop = position.Y + getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * buffer;
				mBottom = position.Y - getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * buffer;
			}
			else
			{
				mLeft = position.X - getScaledHalfWidth() * buffer;
				mRight = position.X + getScaledHalfWidth() * buffer;
				mTop = position.Y + getScaledHalfHeight() * buffer;
				mBottom = position.Y - getScaledHalfHeight() * buffer;
			}
		}
		else
		{
			mLeft = rElement.position.X - rElement.scaledHalfWidth * buffer;
			mRight = rElement.position.X + rElement.scaledHalfWidth * buffer;
			mTop = rElement.position.Y + rElement.scaledHalfHeight * buffer;
			mBottom = rElement.position.Y - rElement.scaledHalfHeight * buffer;
		}
		
		if (!isScreenSpace)
		{
			// World-space objects compare against the pointer converted from camera to world
			// coordinates.
			ObjectRegistry.camera.getCamToWorld(point);
		}
		
		return point.X <= mRight && point.X >= mLeft && point.Y <= mTop && point.Y >= mBottom;
	}
	
	public void createChildrenList(int buffer)
	{
		// Old children are cleared, not recycled, before the new manager replaces the list.
		if (children != null)
			clearChildren();
		children = new DrawableObjectManager(buffer);
	}
	
	public void addToParent(DrawableObject obj)
	{
		if (parent != null)
		{
			parent.add(obj);
		}
	}
	
	public void add(DrawableObject obj)
	{
		if (children == null)
			children = new DrawableObjectManager();
		
		// Removing first means adding an existing child does not list it twice; parent is set only
		// when the add succeeds.
		children.remove(obj);
		if(children.add(obj))
		{
			obj.parent = this;
		}
	}
	
	public void remove(DrawableObject obj)
	{
		if (children != null)
		{
			if (children.remove(obj))
			{
				obj.parent = null;
			}
		}
	}
	
	public void clearChildren()
	{
		if (children != null)
			children.clear();
	}
	
	public void recycleChildren()
	{
		if (children != null)
			children.recycle();
	}
	
	public void recycleImage()
	{
		if (drawable != null)
		{
			PrimativeImage image = drawable.mImage;
			if (image instanceof PrimativeText)
			{
				// Text images also free their text entry and ask the renderer to delete textures.
				ObjectRegistry.libraryPrimativeText.autoDeallocateText(this);
				ObjectRegistry.gameRenderer.requestDeleteTextures();
			}

			drawable.recycle();
			drawable = null;
		}
	}
	
	public void setImage(Drawable image)
	{
		// The current drawable is released before the new image is checked, so a null image or one
		// with a null mImage leaves the object with no drawable when recycleImage is set.
		if (drawable != null && recycleImage)
			recycleImage();
		
		if(image != null)
		{
			if (image.mImage == null)
			{
				return;
			}
			drawable = image;
			setWidth(image.getWidth());
			setHeight(image.getHeight());
		}
	}
	
	public void setContentSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Replaces the drawable without recycling the old one, which stays owned by whoever else holds
	 * it.
	 */
	public void setImageKeepOld(Drawable image)
	{
		if(image != null)
		{
			drawable = image;
			setWidth(image.getWidth());
			setHeight(image.getHeight());
		}
	}
	
	public void setPosition(Vector3 position)
	{
		this.position.setVector(position);
		// Moving invalidates the cached render element so hit tests do not use the old bounds.
		if (rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
	}
	
	public void setPosition(float x, float y)
	{
		position.setVector(x, y, position.Z);
		if (rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
	}
	
	public void setPosition(float x, float y, float z)
	{
		position.setVector(x, y, z);
		if (rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
	}
	
	public void setWidth(int width)
	{
		// With density scaling, for example, width 96 and densityScale 2 store 48; the result is
		// truncated to an int.
		this.width = (int)(isDensityScale ? width / ObjectRegistry.contextParameters.densityScale : width);
		this.scaledWidth = this.width * imageScale.getEffectValueX();
		halfWidth = this.width / 2.0f;
		scaledHalfWidth = scaledWidth / 2.0f;
	}
	
	public void setHeight(int height)
	{
		this.height = (int)(isDensityScale ? height / ObjectRegistry.contextParameters.densityScale : height);
		this.scaledHeight = this.height * imageScale.getEffectValueY();
		halfHeight = this.height / 2.0f;
		scaledHalfHeight = scaledHeight / 2.0f;
	}
	
	public void setWidthHeight(DrawableObject obj)
	{
		// Scaled sizes are truncated to ints and become this object's unscaled size.
		setWidth((int)obj.getScaledWidth());
		setHeight((int)obj.getScaledHeight());
	}
	
	public void setParent(DrawableObject parent)
	{
		this.parent = parent;
	}
	
	public Drawable getImage()
	{
		return drawable;
	}
	
	public float getHalfWidth()
	{
		return halfWidth;
	}
	
	public float getHalfHeight()
	{
		return halfHeight;
	}
	
	public float getScaledWidth()
	{
		updateScaleValue();
		return scaledWidth;
	}
	
	public float getScaledHeight()
	{
		updateScaleValue();
		return scaledHeight;
	}
	
	public float getScaledHalfWidth()
	{
		updateScaleValue();
		return scaledHalfWidth;
	}
	
	public float getScaledHalfHeight()
	{
		updateScaleValue();
		return scaledHalfHeight;
	}
	
	public int getChildrenCount()
	{
		int toRet = 0;
		if (children != null)
		{
			toRet = children.size();
		}
		return toRet;
	}
	
	public LinkedListNode getChildrenRoot()
	{
		return children != null ? children.objs.getRoot() : null;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public Vector3 getPositionInWorld()
	{
		// Builds the render element if none is cached, so the result includes the parent's
		// transform.
		return getRElement().position;
	}
	
	public DrawableObject getParent()
	{
		return parent;
	}
	
	public boolean isVisible()
	{
		// Visibility depends on alpha alone.
		return color.color[3] > 0;
	}
}
