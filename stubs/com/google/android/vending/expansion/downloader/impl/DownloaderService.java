// Stands in for the Play expansion-file downloader library's DownloaderService: the service that
// checks the app's licence with Google Play and then downloads its expansion files. No licence
// server is in reach, so every check is refused and nothing is downloaded.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {

	/**
	 * The app's licensing key from the Play Console, base64.
	 */
	public abstract String getPublicKey();

	/**
	 * Bytes that scramble the cached licence answer on the device.
	 */
	public abstract byte[] getSALT();

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every other request is ignored here; the real service also pauses, resumes and
			// aborts downloads.
			if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
				Log.w("DownloaderService", "licence check refused (key of " + getPublicKey().length()
						+ " chars, salt of " + getSALT().length + " bytes): no licence server answers");
				try {
					msg.replyTo.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
							IDownloaderClient.STATE_FAILED_UNLICENSED, 0));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
