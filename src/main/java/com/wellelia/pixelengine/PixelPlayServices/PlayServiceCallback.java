/*
 * Callback with one hook for a successful connection and one for a failed one.
 */
package com.wellelia.pixelengine.PixelPlayServices;

public abstract class PlayServiceCallback {
	public abstract void onConnected();
	public abstract void onConnectionFailed();
}
