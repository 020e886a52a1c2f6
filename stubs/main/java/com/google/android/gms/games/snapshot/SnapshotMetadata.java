/*
 * Only getUniqueName, of the library's many metadata getters.
 */
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

/**
 * Stand-in for Google Play games' SnapshotMetadata, as the saved-games screen returns it.
 */
public interface SnapshotMetadata extends Parcelable
{
	String getUniqueName();
}
