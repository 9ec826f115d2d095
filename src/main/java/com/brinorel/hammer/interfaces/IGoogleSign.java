/*
 * Sign-in contract: query state, sign in or out, read the user's id and name, and register a
 * callback.
 */
package com.brinorel.hammer.interfaces;

public interface IGoogleSign  {
	public boolean isSignedIn();

	public void signIn();
	public void signOut();

	public String getId();

	public String getName();
	
	public void setCallback(ICallback callback);
}
