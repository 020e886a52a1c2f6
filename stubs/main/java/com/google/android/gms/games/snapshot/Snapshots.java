/*
 * Every call finishes before it returns, so each PendingResult is already complete, whereas the
 * library's results arrive asynchronously.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play games' Snapshots. Each save is the file snapshots/NAME in the app's
 * files folder. A file NAME.conflict beside it (placed by a test) is a conflicting version from
 * another device: open then reports a conflict, and resolveConflict keeps the resolved bytes and
 * deletes the conflicting file. The saves that open handed out and that were not yet committed,
 * discarded or resolved are recorded in openSaves.
 */
public class Snapshots
{
	public static final String EXTRA_SNAPSHOT_METADATA = "SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW = "SNAPSHOT_NEW";
	public static final Set<File> openSaves = Collections.synchronizedSet(new HashSet<File>());

	/**
	 * An empty intent; the library's opens the saved-games picker.
	 */
	public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots)
	{
		return new Intent();
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound)
	{
		File file = new File(new File(client.getContext().getFilesDir(), "snapshots"), name);
		File conflict = new File(file.getPath() + ".conflict");
		if (!file.exists() && !createIfNotFound)
		{
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null));
		}
		openSaves.add(file);
		if (conflict.exists())
		{
			// conflictId here is the save's name, not a separate id as in the library.
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
					new Snapshot(file, read(file)), new Snapshot(conflict, read(conflict)), name));
		}
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, new Snapshot(file, read(file)), null, null));
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
	{
		write(snapshot);
		openSaves.remove(snapshot.file);
		new File(snapshot.file.getPath() + ".conflict").delete();
		return open(client, conflictId, true);
	}

	/**
	 * The metadata change is never read.
	 */
	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
	{
		write(snapshot);
		openSaves.remove(snapshot.file);
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult());
	}

	public void discardAndClose(GoogleApiClient client, Snapshot snapshot)
	{
		openSaves.remove(snapshot.file);
	}

	private static byte[] read(File file)
	{
		try
		{
			return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static void write(Snapshot snapshot)
	{
		try
		{
			snapshot.file.getParentFile().mkdirs();
			Files.write(snapshot.file.toPath(), snapshot.getSnapshotContents().data);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static class OpenSnapshotResult
	{
		private final Status status;
		private final Snapshot snapshot;
		private final Snapshot conflictingSnapshot;
		private final String conflictId;

		OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId)
		{
			status = new Status(statusCode);
			this.snapshot = snapshot;
			this.conflictingSnapshot = conflictingSnapshot;
			this.conflictId = conflictId;
		}

		public Status getStatus()
		{
			return status;
		}

		public Snapshot getSnapshot()
		{
			return snapshot;
		}

		public Snapshot getConflictingSnapshot()
		{
			return conflictingSnapshot;
		}

		public String getConflictId()
		{
			return conflictId;
		}
	}

	public static class CommitSnapshotResult
	{
	}
}
