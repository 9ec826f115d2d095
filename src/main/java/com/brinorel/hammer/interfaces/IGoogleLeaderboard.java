/*
 * Leaderboard contract: submit an int score to a leaderboard id, show one board, or show all
 * boards.
 */
package com.brinorel.hammer.interfaces;

public interface IGoogleLeaderboard  {
	public void submitScore(String leaderboardID, int score);

	public void show(String leaderboardID);

	public void showAll();
}
