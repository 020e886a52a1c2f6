/*
 * Builds DrawableImage wrappers around primitives from ObjectRegistry.libraryPrimative, either as
 * new objects or taken from a pool of up to 1024 reusable images; the quad variants first wrap the
 * texture in a PrimativeQuad.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.BaseObjectPool;

public class LibraryDrawableImage extends LibraryDrawable
{
	/**
	 * The pool hands out images through get(), and getAvailableCount reports how many remain.
	 */
	private BaseObjectPool<DrawableImage> mDrawableImagePool = new BaseObjectPool<DrawableImage>(1024, DrawableImage.class);
	
	public void init(){}
	public void reset(){}
	public void preloadTextures(){}
	
	// Get & Allocate an image by resource ID
	public DrawableImage getNewImageWithQuad(String resourceID) {
		PrimativeImage pImage = ObjectRegistry.libraryPrimative.allocateTexture(resourceID);
		// The allocated image is cast to PrimativeTexture, so the resource must resolve to a
		// texture primitive.
		PrimativeQuad pQuad = new PrimativeQuad((PrimativeTexture)pImage);
		DrawableImage image = new DrawableImage();
		image.setPrimative(pQuad);
		return image;
	}
	public DrawableImage getNewImageWithQuad(PrimativeImage pImage) {
		PrimativeQuad pQuad = new PrimativeQuad(pImage);
		// Delegates to the registry's library instance, not this one, to wrap the quad.
		return ObjectRegistry.libraryDrawableImage.getNewImage(pQuad);
	}
	// Get a non-recyclable Image from the resource list
	public DrawableImage getNewImage(String resourceName) {
		DrawableImage image = new DrawableImage();
		PrimativeImage pImage = ObjectRegistry.libraryPrimative.allocateTexture(resourceName);
		image.setPrimative(pImage);
		return image;
	}
	public DrawableImage getNewImage(final PrimativeImage pImage) {
		// A null primitive gives a null image instead of an empty wrapper.
		DrawableImage image = null;
		if (pImage != null) {
			image = new DrawableImage();
			image.setPrimative(pImage);
		}
		return image;
	}
	// Get a Image from the recycle pool
	public DrawableImage getRecyclableImage(String resourceName) {
		DrawableImage image  = mDrawableImagePool.get();
		// An empty pool returns null, and then no texture is allocated.
		if (image != null) {
			PrimativeImage pImage = ObjectRegistry.libraryPrimative.allocateTexture(resourceName);
			image.setPrimative(pImage);
		}
		return image;
	}
	public DrawableImage getRecyclableImage(PrimativeImage pImage)
	{
		DrawableImage image  = mDrawableImagePool.get();
		if (image != null) {
			image.setPrimative(pImage);
		}
		return image;
	}
	public int getAvailableCount() {
		return mDrawableImagePool.getAvailableCount();
	}
	
}
