/*
 * writeBytes never fails here, whereas the library's can return false.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for Google Play games' SnapshotContents: the bytes of an open save, held in memory
 * until the save is committed.
 */
public class SnapshotContents
{
	byte[] data;

	SnapshotContents(byte[] data)
	{
		this.data = data;
	}

	public boolean writeBytes(byte[] content)
	{
		data = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException
	{
		return data.clone();
	}
}
