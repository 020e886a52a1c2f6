/*
 * Has no metadata, unlike the library's Snapshot.
 */
package com.google.android.gms.games.snapshot;

import java.io.File;

/**
 * Stand-in for Google Play games' Snapshot: an open save, backed by a file.
 */
public class Snapshot
{
	final File file;
	private final SnapshotContents contents;

	Snapshot(File file, byte[] data)
	{
		this.file = file;
		contents = new SnapshotContents(data);
	}

	public SnapshotContents getSnapshotContents()
	{
		return contents;
	}
}
