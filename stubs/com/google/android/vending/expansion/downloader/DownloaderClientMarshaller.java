// Stands in for the Play expansion-file downloader library's DownloaderClientMarshaller: starts the
// download service when the expansion files are missing, and turns the service's messages into
// calls on the app's IDownloaderClient. The service runs in this process and is made, not bound.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

	public static final int LVL_CHECK_REQUIRED = 1;

	/**
	 * Of the library's answers (0 no download required, 1 licence check required, 2 download
	 * required) this gives 1: it has never downloaded the files, so the licence comes first. The
	 * service checks it when a client connects.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		// The files are looked up by the app's own package, as the library does.
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return LVL_CHECK_REQUIRED;
	}

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			private final Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) client.onDownloadStateChanged(msg.arg1);
				}
			};
			private final Messenger messenger = new Messenger(handler);
			private DownloaderService service;

			@Override
			public Messenger getMessenger() {
				return messenger;
			}

			@Override
			public void connect(Context c) {
				if (service != null) return;
				try {
					// Made directly, not started by Android, so this service gets no context and
					// its onCreate never runs.
					service = (DownloaderService) serviceClass.getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException(serviceClass + " cannot be made", e);
				}
				final Messenger serviceMessenger = new Messenger(service.onBind(new Intent(c, serviceClass)));
				// Connected later on the main thread, as a bound service would be.
				handler.post(new Runnable() {
					@Override
					public void run() {
						client.onServiceConnected(serviceMessenger);
					}
				});
			}

			@Override
			public void disconnect(Context c) {
				service = null;
			}
		};
	}
}
