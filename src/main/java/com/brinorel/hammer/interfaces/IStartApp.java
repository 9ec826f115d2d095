/*
 * Ad contract for showing an interstitial or a banner at an int position.
 */
package com.brinorel.hammer.interfaces;

public interface IStartApp {
	public void showInterstitial();
	public void showBanner(int position);
}
