/*
 * Shows no error dialog or fallback message, unlike the samples' helper.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play games samples' BaseGameUtils. There is no sign-in screen here, so no
 * resolution is ever started.
 */
public class BaseGameUtils
{
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage)
	{
		return false;
	}
}
