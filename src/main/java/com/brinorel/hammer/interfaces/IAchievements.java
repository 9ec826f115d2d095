/*
 * Declares achievement operations keyed by a string id: two update forms, one with a step count,
 * and a show call.
 */
package com.brinorel.hammer.interfaces;

public interface IAchievements {
	public void update(String id);
	public void update(String id, int steps);
	public void show();
}
