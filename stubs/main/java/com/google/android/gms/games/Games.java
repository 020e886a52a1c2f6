/*
 * Its intents are empty and open no screen, unlike the library's leaderboard and achievements
 * screens; the client argument is never read.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Play games' Games. Scores and unlocked achievements are recorded here
 * instead of being sent; the screens are plain intents; Snapshots keeps saves in files.
 */
public class Games
{
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();
	public static final Snapshots Snapshots = new Snapshots();

	public static class Leaderboards
	{
		/**
		 * Each submitted score as "leaderboardId score".
		 */
		public static final List<String> scores = Collections.synchronizedList(new ArrayList<String>());

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent();
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			scores.add(leaderboardId + " " + score);
		}
	}

	public static class Achievements
	{
		public static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent();
		}

		public static void unlock(GoogleApiClient client, String achievementId)
		{
			unlocked.add(achievementId);
		}
	}
}
