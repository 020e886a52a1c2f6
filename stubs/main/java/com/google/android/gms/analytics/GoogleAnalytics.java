/*
 * getInstance returns a new object on every call, not a singleton as the library does.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' GoogleAnalytics: it hands out trackers that record their hits
 * (see Tracker.hits) instead of sending them.
 */
public class GoogleAnalytics
{
	public static GoogleAnalytics getInstance(Context context)
	{
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker();
	}
}
