/*
 * Receives parsed leaderboard players as a LinkedHashMap, so iteration keeps insertion order,
 * keyed by Long with per-player string fields.
 */
package com.brinorel.hammer.interfaces;

import java.util.HashMap;
import java.util.LinkedHashMap;

public interface IGoogleLeaderboardCallback {
	public void onParseLeaderboard(LinkedHashMap<Long, HashMap<String, String>> players);
}
