/*
 * Video-ad contract with a playable check, show, a result callback and pause and resume hooks.
 */
package com.brinorel.hammer.interfaces;

public interface IVungle {
	public boolean isAdPlayable();

	public void show();

	public void setCallback(ICallback callback);

	public void onPause();

	public void onResume();
}
