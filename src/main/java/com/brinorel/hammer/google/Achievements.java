/*
 * Sends achievement progress to Google Play Games and opens its achievements screen. Every call
 * fetches the GoogleSign object stored under the key "GoogleSign" in the launcher's action map. It
 * does nothing unless that object reports being signed in, and otherwise uses its API client for
 * the request. Lifecycle hooks are empty.
 */
package com.brinorel.hammer.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.brinorel.hammer.interfaces.IAchievements;
import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IAndroidLauncher;

import java.util.HashMap;

public class Achievements implements IAchievements, IActivityActions {
	private IAndroidLauncher androidLauncher;
	private Activity mainActivity;
	
	public Achievements(IAndroidLauncher androidLauncher) {
		this.androidLauncher = androidLauncher;
		this.mainActivity = (Activity) androidLauncher;
	}
	
	@Override
	public void update(String id) {
		update(id, -1);
	}

	/**
	 * A step of -1, which update(id) passes, unlocks the achievement outright. A positive step
	 * increments it by that many steps, and a step of zero or another negative value sends
	 * nothing.
	 */
	@Override
	public void update(String id, int step) {
		GoogleSign googleSign = (GoogleSign) (androidLauncher.getActivityActions()
						.getActions().get("GoogleSign"));
		
		if (googleSign.isSignedIn()) {
			if(step!=-1){
				if (step>0)
					Games.Achievements.increment(googleSign.getApiClient(), id, step);
			}
			else{
				Games.Achievements.unlock(googleSign.getApiClient(), id);
			}
		}
	}
	
	@Override
	public void show() {
		GoogleSign googleSign = (GoogleSign) (androidLauncher.getActivityActions()
						.getActions().get("GoogleSign"));
		
		if (googleSign.isSignedIn()) {
			Intent intent = Games.Achievements.getAchievementsIntent
					(googleSign.getApiClient());
			// Request code 0 is used, and this class's onActivityResult ignores the result.
			mainActivity.startActivityForResult(intent, 0);
		}
	}


	@Override
	public void onResume() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {}

	@Override
	public void onPause() {}

	@Override
	public void onSaveInstanceState(Bundle outState) {}

	@Override
	public void onDestroy() {}

	@Override
	public void onStart() {}

	@Override
	public void onStop() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public HashMap<String, IActivityActions> getActions() {
		return null;
	}
	
}
