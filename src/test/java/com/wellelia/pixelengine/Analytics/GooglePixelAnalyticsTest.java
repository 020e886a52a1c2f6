/*
 * Checks which hits GooglePixelAnalytics hands to Tracker, whose static hits list records every
 * hit and is cleared before each test. Tracking sends only between onCreate and onStop, and
 * onCreate itself sends an onStart event filed under the version.
 */
package com.wellelia.pixelengine.Analytics;

import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GooglePixelAnalyticsTest
{
	@Before
	public void setUp()
	{
		Tracker.hits.clear();
	}

	@Test
	public void sendsOnlyBetweenOnCreateAndOnStop()
	{
		GooglePixelAnalytics analytics = new GooglePixelAnalytics("UA-1", "1.0");
		analytics.trackEvent("early");
		analytics.trackScreen("menu");
		analytics.onCreate();
		analytics.trackEvent("won");
		analytics.trackScreen("menu");
		analytics.onStop();
		analytics.trackEvent("late");
		// Events are filed under the version given to the constructor, and screens under Screens.
		assertEquals(Arrays.asList(hit("1.0", "onStart"), hit("1.0", "won"), hit("Screens", "menu")), Tracker.hits);
	}

	@Test
	public void emptyKeyNeverSends()
	{
		GooglePixelAnalytics analytics = new GooglePixelAnalytics("", "1.0");
		analytics.onCreate();
		analytics.trackEvent("won");
		assertTrue(Tracker.hits.isEmpty());
	}

	/**
	 * Because maps are compared for equality, each recorded hit must hold exactly these two keys.
	 */
	private static Map<String, String> hit(String category, String action)
	{
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("category", category);
		hit.put("action", action);
		return hit;
	}
}
