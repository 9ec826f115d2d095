/*
 * Ad contract exposing a show call and a check for an ad already cached.
 */
package com.brinorel.hammer.interfaces;

public interface IAdbuddiz {
	public void show();

	public boolean isCachedAdAvailable();
}
