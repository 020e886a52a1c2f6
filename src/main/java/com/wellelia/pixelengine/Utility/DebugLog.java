/*
 * Forwards tag and message to android.util.Log at error or warning level.
 */
package com.wellelia.pixelengine.Utility;

import android.util.Log;

public class DebugLog
{
	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		Log.w(tag, msg);
	}
}
