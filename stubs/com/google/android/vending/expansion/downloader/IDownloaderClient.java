// Stands in for the Play expansion-file downloader library's IDownloaderClient: what the download
// service tells the app.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
	/**
	 * The licence server refused: the app may not download its expansion files.
	 */
	public static final int STATE_FAILED_UNLICENSED = 15;

	public void onServiceConnected(Messenger m);

	public void onDownloadStateChanged(int newState);

	public void onDownloadProgress(DownloadProgressInfo progress);
}
