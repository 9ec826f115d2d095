/*
 * Wraps the StartApp SDK for one activity. The constructor only keeps the activity and the two
 * ids. onCreate initialises the SDK and builds the ad object, and showInterstitial, onPause and
 * onResume all use that object, so onCreate must run first. Banners and the other lifecycle hooks
 * do nothing.
 */
package com.brinorel.hammer.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IAndroidLauncher;
import com.brinorel.hammer.interfaces.IStartApp;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.HashMap;

public class StartApp implements IStartApp, IActivityActions {
	
	private StartAppAd startAppAd;
	private Activity mainActivity;
	private String developerId;
	private String appId;
	
	public StartApp(IAndroidLauncher activity, String developerId, String appId) {
		this.mainActivity = (Activity) activity;
		this.developerId = developerId; this.appId = appId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		StartAppSDK.init(mainActivity, developerId, appId, true);
		startAppAd = new StartAppAd(mainActivity); 
	}

	@Override
	public void showInterstitial() {
		// Showing and loading run on the activity's UI thread, so callers on other threads can
		// still ask for an interstitial. After each show, the next ad is loaded for the following
		// call.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startAppAd.showAd(); 
				startAppAd.loadAd();
			}
		});
	}

	@Override
	public void showBanner(int position) {
	}
	
	@Override
	public void onPause() {
		startAppAd.onPause();
	}
	
	@Override
	public void onResume() {
		startAppAd.onResume();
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
