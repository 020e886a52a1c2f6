/*
 * Declares the analytics lifecycle hooks, which the Activity drives from its onCreate, onStart and
 * onStop, and the tracking calls for events, screens and purchases.
 */
package com.wellelia.pixelengine.Analytics;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

/**
 * Base for the engine's analytics back ends.
 */
public abstract class PixelAnalytics
{
	protected String APIKeyValue;
	protected String appVersion;
	protected boolean onCreateCalled;

	public abstract void onCreate();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onFinish();

	public abstract void trackEvent(String msg);

	public abstract void trackScreen(String screen);

	public abstract void trackPurchase(Purchase p);
}
