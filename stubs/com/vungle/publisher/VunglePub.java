// Stands in for the Vungle publisher SDK: video ads. Once initialized it always has an ad ready, and
// playing one reports its start, a completed view and its end to the listeners.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
	/**
	 * Length of the stand-in's ad, in milliseconds.
	 */
	private static final int AD_MILLIS = 15000;
	private static VunglePub instance;

	private final AdConfig globalAdConfig = new AdConfig();
	private EventListener[] listeners = new EventListener[0];
	private boolean initialized;

	public static synchronized VunglePub getInstance() {
		if (instance == null) instance = new VunglePub();
		return instance;
	}

	public void init(Context context, String appId) {
		initialized = true;
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	public boolean isAdPlayable() {
		return initialized;
	}

	public void playAd() {
		for (EventListener l : listeners) {
			if (!isAdPlayable()) {
				l.onAdUnavailable("No ad: VunglePub.init was not called");
				continue;
			}
			// Listeners hear this at once on the calling thread; the real SDK reports later, as
			// the ad plays.
			l.onAdStart();
			l.onVideoView(true, AD_MILLIS, AD_MILLIS);
			l.onAdEnd(true);
		}
	}

	/**
	 * An ad here plays through at once, so nothing is left running across a pause.
	 */
	public void onPause() {
	}

	public void onResume() {
	}
}
