// Stands in for the Play expansion-file downloader library's IDownloaderService: what the app tells
// the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	/**
	 * Hands the service the messenger it reports to; it answers with the current state.
	 */
	public void onClientUpdated(Messenger clientMessenger);
}
