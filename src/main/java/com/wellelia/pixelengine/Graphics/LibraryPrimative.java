/*
 * Defines the contract for a primitive library and implements the resource-name lookup its
 * subclasses share. allocateTexture tries the quality-suffixed drawable first, then the plain
 * name, then an entry already registered under that name. Resource IDs it finds go to the
 * subclass's allocateTextureWithBase, with a base size read from an optional integer-array
 * resource.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import javax.microedition.khronos.opengles.GL10;

public abstract class LibraryPrimative
{
	protected boolean loadOnTheFly = true;

	/**
	 * Static and shared by every library; LibraryPrimativeBitmap's constructor overwrites it based
	 * on the platform version.
	 */
	public static int InSampleSize = 2;

	public void setLoadOnTheFly(boolean value)
	{
		loadOnTheFly = value;
	}

	public TFixedSizeArray<PrimativeImage> mWhiteNumberTextures;
	public TFixedSizeArray<PrimativeImage> mBlackNumberTextures;
	public TFixedSizeArray<PrimativeImage> mLevelNumberTextures;

	public abstract void allocate();
	public abstract void loadAll(Context context, GL10 gl);
	public abstract void flagAllForReload();
	public abstract void flagAllForDelete();
	public abstract void removeMarkForDelete(GL10 gl);

	public abstract void update();
	public abstract void preloadTextures();
	public abstract void deallocateTexture(String resourceID);

	public abstract PrimativeImage allocateTextureWithBase(String resourceID, int resID, int baseWidth, int baseHeight);
	protected abstract PrimativeImage allocateTextureWithBase(String resourceName, Bitmap bitmap);
	public abstract PrimativeImage getTextureByResource(String resourceName);

	public PrimativeImage allocateTexture(String resourceName)
	{
		// -1 means no base-size resource, so base width and height stay 0.
		return allocateTexture(resourceName, -1);
	}

	public PrimativeImage allocateTexture(String resourceName, Bitmap bitmap)
	{
		return allocateTextureWithBase(resourceName, bitmap);
	}

	public PrimativeImage allocateTexture(String resourceName, int baseWidth, int baseHeight)
	{
		PrimativeImage toRet = null;

		String newResName = resourceName;

		// For example, with High quality "ship" is looked up first as "ship_hd"; a quality outside
		// the three listed keeps the plain name.
		if(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High){
			newResName = resourceName +"_hd";
		}
		else if(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.Low)
		{
			newResName = resourceName +"_s";
		}
		else if(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.XtraHigh)
		{
			newResName = resourceName +"_x";
		}

		int resID = ObjectRegistry.context.getResources().getIdentifier(newResName, "drawable", ObjectRegistry.context.getPackageName());

		// getIdentifier returns 0 when no drawable has that name, so the plain name is tried next,
		// and failing that an entry registered earlier under the name, such as one added from a
		// Bitmap.
		if(resID == 0)
		{
			resID = ObjectRegistry.context.getResources().getIdentifier(resourceName, "drawable", ObjectRegistry.context.getPackageName());
			if(resID != 0)
			{
				toRet = allocateTextureWithBase(resourceName, resID, baseWidth, baseHeight);
			}
			else
			{
				toRet = getTextureByResource(resourceName);
			}

		}
		else
		{
			// The unsuffixed name is the key in both branches, so every quality variant is stored
			// under the same name.
			toRet = allocateTextureWithBase(resourceName, resID, baseWidth, baseHeight);
		}

		if(toRet == null)
			DebugLog.e("TextureLoad", "Cannot Find: "+resourceName);

		return toRet;
	}
	public PrimativeImage allocateTexture(String resourceName, int baseResID)
	{
		int baseWidth = 0;
		int baseHeight = 0;
		if (baseResID != -1)
		{
			// The array's first two entries are the base width and height.
			int[] baseRes = ObjectRegistry.resources.getIntArray(baseResID);
			baseWidth = baseRes[0];
			baseHeight = baseRes[1];
		}
		return allocateTexture(resourceName, baseWidth, baseHeight);
	}
}
