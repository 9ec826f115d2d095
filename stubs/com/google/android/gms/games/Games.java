// Stands in for Google Play Games services: achievements and leaderboards of the player signed in
// on a GoogleApiClient, kept on that client; the screens' intents carry what it holds.
package com.google.android.gms.games;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}

	/**
	 * Nothing pops up over the game here, so the view is not needed.
	 */
	public static void setViewForPopups(GoogleApiClient client, View view) {
	}

	/**
	 * Games' calls need a connected client, as the real ones do; a signed-out one throws.
	 */
	private static GoogleApiClient connected(GoogleApiClient client) {
		if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return client;
	}

	public static class Achievements {
		public static final String SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

		public static void unlock(GoogleApiClient client, String id) {
			if (!connected(client).unlocked.contains(id)) client.unlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			Integer steps = connected(client).steps.get(id);
			// Steps add up without limit here; the real service unlocks the achievement on
			// reaching its total and stops counting.
			client.steps.put(id, (steps == null ? 0 : steps) + numSteps);
		}

		/**
		 * Extras: "unlocked" (ids) and "steps" (id to steps taken).
		 */
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(SHOW).putStringArrayListExtra("unlocked", connected(client).unlocked)
					.putExtra("steps", client.steps);
		}
	}

	public static class Leaderboards {
		public static final String SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";

		/**
		 * A leaderboard keeps the player's best score.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = connected(client).scores.get(leaderboardId);
			if (best == null || score > best) client.scores.put(leaderboardId, score);
		}

		/**
		 * Extras: "leaderboard" (the id) and "score" (the player's there, null if none).
		 */
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent(SHOW).putExtra("leaderboard", leaderboardId)
					.putExtra("score", connected(client).scores.get(leaderboardId));
		}

		/**
		 * Extras: "scores" (every leaderboard id to its score).
		 */
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(SHOW).putExtra("scores", connected(client).scores);
		}
	}
}
