/*
 * Runs the promotion flow on Robolectric's shadow dialogs, package manager and looper.
 * startPromotion fetches the list and builds a PromotionDialog whose reward callback fills
 * rewarded, and prefList reads a comma-separated preference back as a list. The two starts in the
 * test share the saved preferences, PixelPromotion.promoList and the dialog field, so their order
 * matters.
 */
package com.wellelia.pixelengine.Promotion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.analytics.Tracker;
import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.StringCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DiskCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionDialogTest
{
	/**
	 * Checked in the store URI, in the preference lists and in the tracked action.
	 */
	private static final String DOTS = "com.example.dotsgame";
	/**
	 * Reward callback arguments; the sync should add the app's title once.
	 */
	private final List<String> rewarded = new ArrayList<String>();
	/**
	 * The second start's dialog replaces the first's, and it is the one that gets onResume.
	 */
	private PromotionDialog dialog;

	/**
	 * As the menu does on each start: fetch the list, then build the dialog from it.
	 */
	private void startPromotion()
	{
		// The test reads the shown dialog right after this call, so the fetch callback must have
		// run before the call returns.
		PixelPromotion.getPromoAndImagesFromServer(new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				dialog = new PromotionDialog(PixelPromotion.promoList, new StringCallback()
				{
					@Override
					public void doCallback(String s)
					{
						rewarded.add(s);
					}
				}, 40, .05f, null);
			}
		});
	}

	private static List<String> prefList(String key)
	{
		// split drops trailing empty strings, so "a,b," gives [a, b].
		return Arrays.asList(PixelHelper.getPrefString(key).split(","));
	}

	/**
	 * A new list shows the first promoted app; Yes opens its store page and monitors it. The next
	 * start offers only the rest, and once it is installed a sync rewards it and moves it to the
	 * installed list.
	 */
	@Test
	public void storeVisitIsMonitoredUntilInstalled()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ObjectRegistry.gameActivity = activity;
		ObjectRegistry.context = activity;
		ObjectRegistry.diskCache = new DiskCache();
		PixelEngineSettings.appTheme = R.style.AppTheme;
		PixelEngineSettings.Platform = PixelEngineSettings.PlatformType.android;

		startPromotion();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Dots Game", shadowOf(shown).getTitle());
		// The message need only occur in the first entry's freeMessages value.
		assertTrue(PixelPromotion.promoList.get(0).get("freeMessages").contains(shadowOf(shown).getMessage()));
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the started intent is read.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals("market://details?id=" + DOTS, shadowOf(activity).getNextStartedActivity().getDataString());

		// Still one shown dialog means this start shows none, because the visited package moved
		// from the promo list to the monitor list.
		startPromotion();
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		assertEquals(Arrays.asList("com.example.tilegame"), prefList("promoPackageNames"));
		assertTrue(prefList("monitorPackageNames").contains(DOTS));

		PackageInfo installed = new PackageInfo();
		installed.packageName = DOTS;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = DOTS;
		shadowOf(activity.getPackageManager()).installPackage(installed);
		dialog.onResume();
		assertEquals(Arrays.asList("Dots Game"), rewarded);
		assertTrue(prefList("installedPackageNames").contains(DOTS));
		assertFalse(prefList("monitorPackageNames").contains(DOTS));
		// Tracker.hits is static and gathers every tracker's hits, so only the last one is
		// checked.
		assertEquals("Installed withIcon: " + DOTS, Tracker.hits.get(Tracker.hits.size() - 1).get("action"));
	}
}
