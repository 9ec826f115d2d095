/*
 * Aggregates several ad providers, each added with an Integer priority, and shows banners or
 * videos through them.
 */
package com.brinorel.hammer.interfaces;

public interface IAds {
	public boolean isVideoAvaliable();

	public void showBanner();

	public void showVideo();

	public void addAdbuddiz(IAdbuddiz adbuddiz, Integer priority);

	public void addVungle(IVungle vungle, Integer priority);

	public void showBanner(int priority);

	public void addStartApp(IStartApp startApp, Integer priority);
}
