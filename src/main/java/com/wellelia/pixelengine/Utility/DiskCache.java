/*
 * Reads bitmaps from files in the context's cache directory, each named by its key.
 */
package com.wellelia.pixelengine.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellelia.pixelengine.ObjectRegistry;

import java.io.File;

/**
 * Images kept in the app's cache folder, one file per key.
 */
public class DiskCache
{
	/**
	 * Null when no file has that key.
	 */
	public Bitmap getBitmapFromDiskCache(String key)
	{
		File file = new File(ObjectRegistry.context.getCacheDir(), key);
		if (!file.exists())
			return null;
		// decodeFile gives null when the file is not a decodable image, so callers get null in
		// that case too.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
