/*
 * Ad contract initialised with an app id and signature, offering interstitials and videos, with an
 * ICallback for video exit.
 */
package com.brinorel.hammer.interfaces;

public interface IChartboost {
	public void init(String appID, String appSignature);

	public boolean isInterstitialReady();

	public boolean isVideoReady();

	public void showInterstitial();

	public void playVideo(ICallback exit);
	
}
