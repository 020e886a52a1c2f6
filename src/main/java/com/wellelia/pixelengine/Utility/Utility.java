/*
 * Static helpers built on one shared Random, the app's resources and its files. They cover random
 * numbers, interpolation, resource ids, and whole-file text reads and writes.
 */
package com.wellelia.pixelengine.Utility;

import android.content.Context;

import com.wellelia.pixelengine.ObjectRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class Utility
{
	private static final Random random = new Random();

	/**
	 * Uniform in [min, max), so getRandomInt(0, n) is a valid index; min must be below max.
	 */
	public static int getRandomInt(int min, int max)
	{
		// nextInt throws IllegalArgumentException unless max - min is positive. getRandomInt(3, 7)
		// yields 3, 4, 5 or 6.
		return min + random.nextInt(max - min);
	}

	public static float getRandomFloat(float min, float max)
	{
		// nextFloat lies in [0, 1), so the result lies in [min, max). Swapped bounds simply flip
		// the direction.
		return min + random.nextFloat() * (max - min);
	}

	/**
	 * Half the results fall in the band from densLo to densHi, given as fractions of the range,
	 * and the rest anywhere in [min, max].
	 */
	public static float getRandomFloatGivenDensity(float min, float max, float densLo, float densHi)
	{
		// For example, min 0, max 100, densLo 0.4 and densHi 0.6 give a value in [40, 60) on
		// heads, and anywhere in [0, 100) otherwise.
		if (tossCoin())
			return getRandomFloat(min + (max - min) * densLo, min + (max - min) * densHi);
		return getRandomFloat(min, max);
	}

	public static float Lerp(float a, float b, float t)
	{
		// t is not clamped: a 0, b 10 and t 1.5 give 15.
		return a + (b - a) * t;
	}

	public static boolean tossCoin()
	{
		return random.nextBoolean();
	}

	/**
	 * 0 when the app package has no such resource.
	 */
	public static int getResId(String name, String type)
	{
		return ObjectRegistry.resources.getIdentifier(name, type, ObjectRegistry.context.getPackageName());
	}

	/**
	 * The whole raw resource as UTF-8 text, or null when it cannot be read.
	 */
	public static String readStringFromResFile(int resId)
	{
		try
		{
			InputStream in = ObjectRegistry.resources.openRawResource(resId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks until read reports the end of the stream with -1.
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			return out.toString("UTF-8");
		}
		catch (Exception e)
		{
			DebugLog.e("Utility", "readStringFromResFile: " + e);
			return null;
		}
	}

	/**
	 * Writes into the app's files folder. A failure is logged.
	 */
	public static void writeStringToFile(String fileName, String content)
	{
		try
		{
			// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
			OutputStream out = ObjectRegistry.context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		}
		catch (IOException e)
		{
			DebugLog.e("Utility", "writeStringToFile: " + e);
		}
	}
}
