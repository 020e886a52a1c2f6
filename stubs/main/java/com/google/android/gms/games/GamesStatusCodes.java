/*
 * The snapshot codes differ from the library's values; only STATUS_OK agrees.
 */
package com.google.android.gms.games;

/**
 * Stand-in for Google Play games' GamesStatusCodes: distinct codes for the snapshot results.
 */
public class GamesStatusCodes
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 1;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 2;
	public static final int STATUS_SNAPSHOT_CONFLICT = 3;
}
