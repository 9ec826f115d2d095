/*
 * Interstitial ad contract: initialise with an interstitial id, ask whether one is ready, then
 * show it.
 */
package com.brinorel.hammer.interfaces;

public interface IAdMob {
	public void init(String interID);

	public boolean isReady();

	public void show();
}
