// Stands in for the Vungle SDK's EventListener: what VunglePub reports about its ads.
package com.vungle.publisher;

public interface EventListener {
	public void onAdEnd(boolean wasSuccessfulView);

	public void onAdStart();

	public void onAdUnavailable(String reason);

	public void onAdPlayableChanged(boolean isAdPlayable);

	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
