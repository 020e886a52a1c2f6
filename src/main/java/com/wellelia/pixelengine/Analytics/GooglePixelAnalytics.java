/*
 * Sends app events to Google Analytics through a tracker built from the API key held in the base
 * class. onCreate starts tracking only when that key is non-empty; onStart builds the tracker and
 * sets the shared onCreateCalled flag, and onStop clears it. trackEvent and trackScreen send a hit
 * only while the flag is set and log an error otherwise. Purchases, dispatch and onFinish send
 * nothing.
 */
package com.wellelia.pixelengine.Analytics;

import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GooglePixelAnalytics extends PixelAnalytics
{
	private GoogleAnalytics mGaInstance;
	private Tracker tracker;


	public GooglePixelAnalytics(String APIKeyValue, String appVersion)
	{
		super();
		this.APIKeyValue = APIKeyValue;
		this.appVersion = appVersion;
	}

	@Override
	public void onCreate()
	{
		if (APIKeyValue != null && APIKeyValue.length() > 0)
		{
			onStart();
		}
	}

	public void dispatch()
	{

	}

	@Override
	public void onStart()
	{

		// The game activity serves as the context, and each onStart call builds a new tracker from
		// the key.
		mGaInstance = GoogleAnalytics.getInstance(ObjectRegistry.gameActivity);
		tracker = mGaInstance.newTracker(APIKeyValue);

		// The flag is set before the "onStart" event so that this first event is sent rather than
		// logged as an error.
		onCreateCalled = true;
		trackEvent("onStart");

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void trackPurchase(Purchase p)
	{

	}

	@Override
	public void trackEvent(String msg)
	{
		if(!onCreateCalled)
			DebugLog.e("PixelEngine", "GoogleAnalytic onCreate needs to be called first.");
		else
			tracker.send(new HitBuilders.EventBuilder().setCategory(appVersion).setAction(msg).build());
	}

	@Override
	public void onStop()
	{
		onCreateCalled = false;
	}

	@Override
	public void trackScreen(String screen)
	{
		if(!onCreateCalled)
			DebugLog.e("PixelEngine", "GoogleAnalytic onCreate needs to be called first.");
		else
			tracker.send(new HitBuilders.EventBuilder().setCategory("Screens").setAction(screen).build());
	}
}
