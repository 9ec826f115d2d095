/*
 * Wraps the Vungle video SDK for one activity. The SDK's publisher object is fetched when this
 * object is built. onCreate initialises it with the app id, turns on sound, makes orientation
 * follow the video and installs an event listener. show, isAdPlayable and the pause and resume
 * hooks forward to that object. The only event acted on is a finished video view, whose completion
 * flag is passed to the callback given through setCallback.
 */
package com.brinorel.hammer.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IAndroidLauncher;
import com.brinorel.hammer.interfaces.ICallback;
import com.brinorel.hammer.interfaces.IVungle;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

public class Vungle implements IVungle, IActivityActions {
	String app_id;
	/**
	 * getInstance returns the SDK's shared publisher object, so the init, config and listener set
	 * in onCreate apply wherever that object is used.
	 */
	VunglePub vunglePub = VunglePub.getInstance();
	AdConfig globalAdConfig;
	private Activity mainActivity;
	ICallback callback;
	
	public Vungle(IAndroidLauncher activity, String id) {
		mainActivity = (Activity) activity;
		app_id = id;
	}
	
	@Override
	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init runs before the global config is read and the listener is installed. The sound and
		// orientation settings then apply to every later playAd.
		vunglePub.init(mainActivity, app_id);
		
		AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
		
		globalAdConfig.setSoundEnabled(true);
		globalAdConfig.setOrientation(Orientation.matchVideo);
        
		final EventListener vungleListener = new EventListener(){

		    @Override
		    public void onAdEnd(final boolean wasSuccessfulView){
		        //Called when the user leaves the ad and control is returned to your application.
		    }

		    @Override
		    public void onAdStart(){
		        //Called when the ad's UI has taken focus.
		    }

		    @Override
		    public void onAdUnavailable(final String reason){
		        //Called if VunglePub.playAd() is called but no ad is available to be played.
		    }

		    @Override
		    public void onAdPlayableChanged(final boolean isAdPlayable){
		        //Called when an ad becomes available or unavailable for playback.
		    }

		    @Override
		    public void onVideoView(final boolean isCompletedView, final int watchedMillis, final int videoDurationMillis){
		        // The callback field is read when the event fires, so setCallback must have been
		        // called before any video is viewed. The value is true when the video was watched
		        // to the end.
		        Vungle.this.callback.callback(isCompletedView);
		    }
		};
		
		vunglePub.setEventListeners(vungleListener);
	}

	@Override
	public void show() {
		// Callers can check isAdPlayable first, because the listener's unavailable event does
		// nothing here.
		vunglePub.playAd();
	}
	
	@Override
	public void onPause() {
		vunglePub.onPause();
	}
	
	@Override
	public void onResume() {
		vunglePub.onResume();
	}
	
	@Override
	public boolean isAdPlayable() {
		return vunglePub.isAdPlayable();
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
