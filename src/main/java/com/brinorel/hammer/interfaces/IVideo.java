/*
 * Video playback by file name, with separate callbacks for touch and for completion.
 */
package com.brinorel.hammer.interfaces;

public interface IVideo {

	public void setCallbackTouch(ICallback callbackTouch);

	public void setCallbackComplete(ICallback callbackComplete);
	
	public void playVideo(String fileName);
	
}
