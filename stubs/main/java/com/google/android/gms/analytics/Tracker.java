/*
 * Stores hits instead of sending them; setScreenName is ignored.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: each hit sent by any tracker is recorded in hits.
 */
public class Tracker
{
	public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public void send(Map<String, String> hit)
	{
		hits.add(hit);
	}

	public void setScreenName(String screenName)
	{
	}
}
