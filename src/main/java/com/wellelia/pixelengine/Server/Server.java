/*
 * Takes everything after the last '/', so "a/b/c.png" gives "c.png". A string with no slash is
 * returned whole.
 */
package com.wellelia.pixelengine.Server;

/**
 * Helpers for data that comes from the promotion server.
 */
public class Server
{
	/**
	 * The image name is the last path segment of the URL.
	 */
	public static String getImgNameFromURL(String url)
	{
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
