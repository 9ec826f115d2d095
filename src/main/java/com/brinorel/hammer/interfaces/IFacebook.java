/*
 * Sharing contract with a result callback, an availability check that may throw, and a five-string
 * share call.
 */
package com.brinorel.hammer.interfaces;

public interface IFacebook {
	public void setCallback(ICallback callback);

	public boolean checkFacebook() throws Exception;

	public void share(String title, String body, String link, String description, String image);

}
