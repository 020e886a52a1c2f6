/*
 * Keeps decoded Android Bitmaps in a Hashtable keyed by resource name, decoding a drawable
 * resource on its first request and returning the stored entry after that. The GL-related
 * operations are empty because entries are plain bitmaps, not GL textures. One
 * BitmapFactory.Options instance is shared by every decode.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

public class LibraryPrimativeBitmap extends LibraryPrimative
{
	private BitmapFactory.Options opts;
	private Resources res;
	private Hashtable<String, PrimativeBitmap> mBitmapTable; 
	
	public LibraryPrimativeBitmap(Resources res)
	{
		// Sets the static sample size for all libraries: 2 (half width and height) before Froyo, 1
		// otherwise.
		InSampleSize = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? 2 : 1;
		this.res = res;
		opts = new BitmapFactory.Options();
		// inScaled false decodes at the image's own pixel size without density scaling, and
		// inTempStorage gives the decoder a reused 18 KB buffer.
		opts.inScaled = false;
		opts.inSampleSize = InSampleSize;
		opts.inTempStorage = new byte[18 * 1024];
		mBitmapTable = new Hashtable<String, PrimativeBitmap>();
		
		// Each number array holds up to 14 entries.
		mWhiteNumberTextures = new TFixedSizeArray<PrimativeImage>(14);
		mBlackNumberTextures = new TFixedSizeArray<PrimativeImage>(14);
		mLevelNumberTextures = new TFixedSizeArray<PrimativeImage>(14);
	}

	public void update(){}
	public void preloadTextures()
	{
		mWhiteNumberTextures.getCount();
		mBlackNumberTextures.getCount();
		mLevelNumberTextures.getCount();
	}
	
	public PrimativeBitmap addBitmap(String resourceName, Bitmap bitmap)
	{
		PrimativeBitmap newBitmap = new PrimativeBitmap();
		newBitmap.setBitmap(bitmap);
		// put replaces any entry stored under the same name.
		mBitmapTable.put(resourceName, newBitmap);
		return newBitmap;
	}
	public PrimativeBitmap getBitmap(String resourceName, int resourceID, int sampleSize)
	{
		PrimativeBitmap toRet;
		int tempSampleSize = opts.inSampleSize;
		// The sample size is swapped in only for this call and restored at the end, so the shared
		// options keep their default. It affects only the first decode of a name; a stored entry
		// is returned as is.
		opts.inSampleSize = sampleSize;
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		toRet = mBitmapTable.get(resourceName);
		
		if(toRet == null)
		{
			// If decoding runs out of memory, nothing is stored and null is returned.
			try
			{
				Bitmap bitmap = BitmapFactory.decodeResource(res, resourceID, opts);
				
				toRet = addBitmap(resourceName, bitmap);	
			}
			catch (OutOfMemoryError e)
			{
			}
		}
		
		opts.inSampleSize = tempSampleSize;
		return toRet;
	}
	public PrimativeBitmap getBitmap(String resourceName, int resourceID)
	{
		return getBitmap(resourceName, resourceID, LibraryPrimative.InSampleSize);
	}
			
	@Override
	public void allocate(){}
	
	@Override
	public void loadAll(Context context, GL10 gl)
	{
	}
	public void flagAllForReload(){};
	public void flagAllForDelete(){};
	public void removeMarkForDelete(GL10 gl){};
	public void deallocateTexture(String resourceID)
	{
		PrimativeBitmap bitmap = mBitmapTable.get(resourceID);
		if(bitmap != null)
		{
			// Recycles the pixels and drops the entry, so a later allocation decodes the resource
			// again; unknown names are ignored.
			bitmap.bitmap.recycle();
			bitmap.bitmap = null;
			mBitmapTable.remove(resourceID);
		}
	}
	
	public PrimativeImage allocateTextureWithBase(String resourceID, int resourceImage, int baseWidth, int baseHeight)
	{
		PrimativeBitmap tex = getBitmap(resourceID, resourceImage);
		// getBitmap gives null when the decode runs out of memory; allocateTexture reports it.
		if (tex == null)
			return null;
		// Base values are written onto the stored entry, so each allocation overwrites those set
		// by earlier callers.
		tex.baseWidth = baseWidth;
		tex.baseHeight = baseHeight;
		tex.baseScale = 1.0f;
		if (baseWidth != 0)
		{
			// For example, a base width of 480 over a 240-pixel-wide bitmap gives a scale of 2.0;
			// with base width 0 the scale stays 1.
			tex.baseScale = (float)tex.baseWidth / (float)tex.width;
		}
		return tex;
	}
	public PrimativeImage getTextureByResource(String resourceName)
	{
		return mBitmapTable.get(resourceName);
	}
	@Override
	protected PrimativeImage allocateTextureWithBase(String resourceName,Bitmap bitmap)
	{
		// A name already stored returns its existing entry, and the given bitmap is not
		// registered.
		PrimativeBitmap toRet = mBitmapTable.get(resourceName);
		if(toRet == null)
		{
			try
			{				
				toRet = addBitmap(resourceName, bitmap);	
			}
			catch (OutOfMemoryError e)
			{
			}
		}
		return toRet;
	}

}
