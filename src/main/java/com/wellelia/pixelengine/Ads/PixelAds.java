/*
 * Shows the game's ads through the ad network; each static method asks for one ad kind by name.
 */
package com.wellelia.pixelengine.Ads;

import standin.ads.AdNetwork;

/**
 * The game's ads: a top banner and full-screen interstitials.
 */
public class PixelAds
{
	public static void startBannerAd()
	{
		AdNetwork.show("banner");
	}

	public static void showChartboost()
	{
		AdNetwork.show("interstitial");
	}
}
