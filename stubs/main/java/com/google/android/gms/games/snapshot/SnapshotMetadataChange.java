package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Play games' SnapshotMetadataChange. The file-backed saves keep no cover
 * or description.
 */
public class SnapshotMetadataChange
{
	public static class Builder
	{
		public Builder setCoverImage(Bitmap coverImage)
		{
			return this;
		}

		public Builder setDescription(String description)
		{
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return new SnapshotMetadataChange();
		}
	}
}
