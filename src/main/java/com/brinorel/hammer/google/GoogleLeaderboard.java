/*
 * Submits scores to Google Play Games leaderboards and opens either one leaderboard or the list of
 * all of them. Each method looks up the GoogleSign object stored under "GoogleSign" in the
 * launcher's action map. It acts only while that object reports being signed in, and uses its API
 * client for the call. Lifecycle hooks are empty.
 */
package com.brinorel.hammer.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IAndroidLauncher;
import com.brinorel.hammer.interfaces.IGoogleLeaderboard;

import java.util.HashMap;

public class GoogleLeaderboard implements IGoogleLeaderboard, IActivityActions {
	private IAndroidLauncher androidLauncher;
	private Activity mainActivity;
	/**
	 * One request code is shared by both leaderboard screens, and this class's onActivityResult
	 * does not inspect it.
	 */
	private final int REQUEST_LEADERBOARD = 100;

	public GoogleLeaderboard(IAndroidLauncher androidLauncher) {
		this.androidLauncher = androidLauncher;
		this.mainActivity = (Activity) androidLauncher;
	}

	@Override
	public void submitScore(String id, int score) {
		// While signed out the score is dropped rather than queued, so a score earned then never
		// reaches the leaderboard.
		GoogleSign googleSign = (GoogleSign) (androidLauncher
				.getActivityActions().getActions().get("GoogleSign"));
		if (googleSign.isSignedIn()) Games.Leaderboards
				.submitScore(googleSign.getApiClient(), id,
						score);
	}


	@Override
	public void show(String id) {
		GoogleSign googleSign = (GoogleSign) (androidLauncher
				.getActivityActions().getActions().get("GoogleSign"));
		// A signed-out client cannot build the screen's intent, so nothing opens then.
		if (googleSign.isSignedIn()) mainActivity.startActivityForResult(Games.Leaderboards
				.getLeaderboardIntent(googleSign.getApiClient(), id),
				REQUEST_LEADERBOARD);
	}

	@Override
	public void showAll() {
		// Unlike show(id), this opens the list of every leaderboard in the game rather than a
		// single one.
		GoogleSign googleSign = (GoogleSign) (androidLauncher
				.getActivityActions().getActions().get("GoogleSign"));
		if (googleSign.isSignedIn()) mainActivity.startActivityForResult(
				Games.Leaderboards
						.getAllLeaderboardsIntent(googleSign.getApiClient()),
				REQUEST_LEADERBOARD);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public HashMap<String, IActivityActions> getActions() {
		return null;
	}

}
