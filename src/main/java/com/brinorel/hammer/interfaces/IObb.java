/*
 * Contract for starting an expansion-file download and polling its progress as status text and an
 * int state.
 */
package com.brinorel.hammer.interfaces;

public interface IObb {

	public void download();

	public String getDownloadInfo();

	public int getDownloadState();
}
