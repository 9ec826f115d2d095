/*
 * Gets the expansion archive onto the device and unpacked, reporting progress through one static
 * int state that callers poll. download() runs on the UI thread: if the archive already exists it
 * starts extraction, otherwise it asks the Google expansion downloader library to start its
 * service and connects a client stub. The service then reports through onServiceConnected and
 * onDownloadStateChanged, which copy its state value; when that value is 5, extraction starts on a
 * worker thread that ends with 100 on success or 6 on failure. getDownloadInfo turns the current
 * value into status text. onResume and onStop reconnect and disconnect the stub around the
 * activity's visibility.
 */
package com.brinorel.hammer.obb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IAndroidLauncher;
import com.brinorel.hammer.interfaces.IObb;

import java.io.File;
import java.util.HashMap;

public class Obb implements IDownloaderClient, IActivityActions, IObb {

	private Activity mainActivity;
	private String packageName;
	private String obbName;
	private String patchObbName;
	/**
	 * Volatile because the worker thread, the downloader callbacks and the polling caller all read
	 * or write it; the initial 1 reads as "Checking OBB file".
	 */
	private static volatile int state = 1;
	public static IStub mDownloaderClientStub = null;
	/**
	 * The most recently constructed instance, used as the client when download() creates the stub.
	 */
	private static Obb obb;

	public Obb(IAndroidLauncher androidLauncher, String rsa, String packageName, String obbName, String patchObbName) {
		// The key is stored in the service class's static field, so it must be set before
		// download() starts that service.
		SampleDownloaderService.BASE64_PUBLIC_KEY = rsa;
		// The launcher must itself be an Activity; any other implementation throws
		// ClassCastException here.
		mainActivity = (Activity) androidLauncher;
		this.packageName = packageName;
		this.obbName = obbName;
		this.patchObbName = patchObbName;
		obb = this;
	}

	private boolean expansionFilesDelivered() {
		// Checks only the main archive name; patchObbName is not consulted.
		String path = "/Android/obb/" + packageName + "/" + obbName;
		File obb = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
		return obb.exists();
	}

	/**
	 * Runs on a thread of its own, so a large archive does not hold up the UI thread; state stays 5
	 * until it finishes.
	 */
	private void extract() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				/* Call extract zip */
				if (Extractor.extract(packageName, obbName))
					state = STATE_COMPLETED;
				else
					state = 6;
			}
		}).start();
	}

	@Override
	public void download() {

		// Runs on the UI thread, where the stub is created and connected to the activity.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (expansionFilesDelivered()) {
					state = STATE_EXTRACT;
					extract();
				} else {
					// -1 reads as "Checking OBB file" while the service is being started.
					state = -1;
					Intent notifierIntent = new Intent(mainActivity, mainActivity.getClass());
					notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 0, notifierIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// Starting at -1 means a NameNotFoundException leaves a non-zero result, so
					// the stub is still created while state stays -2, which reads as "Unknown
					// error".
					int startResult = -1;
					try {
						startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(mainActivity,
								pendingIntent, SampleDownloaderService.class);
					} catch (PackageManager.NameNotFoundException e) {
						state = -2;
						e.printStackTrace();
					}
					// A result of 0 means the library reports nothing to download, so the code
					// goes straight to extraction.
					if (startResult != 0) {
						// downloading
						mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(obb,
								SampleDownloaderService.class);
						mDownloaderClientStub.connect(mainActivity);
					} else {
						state = STATE_EXTRACT;
						extract();
					}
				}
			}
		});
	}

	@Override
	public void onServiceConnected(Messenger m) {
		Log.i("Game", "#######################Service connected!");
		IDownloaderService mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		// Gives the service the stub's messenger so progress and state changes reach this object;
		// the stub must already exist from download().
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	@Override
	public void onDownloadStateChanged(int newState) {
		Log.i("Game", "################################State changed:" + newState);
		// The service's value is stored as is, so getDownloadInfo must map every code it can send;
		// codes it does not list read as "Unknown error".
		state = newState;
		/* If we have to extract, then extract */
		if (state == STATE_EXTRACT)
			extract();
	}

	/**
	 * 100 is written only by a successful extract() and reads as "Starting game".
	 */
	private static final int STATE_COMPLETED = 100;
	private static final int STATE_EXTRACT = 5;

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		Log.i("Game", "#######################download is progressing!");
	}

	@Override
	public String getDownloadInfo() {
		String status;

		// Example: after the service reports 4 the text is "Downloading OBB file"; after
		// extraction fails, 6 gives "There was a problem extracting the OBB file".
		if (state == -1 || state == 1)
			status = "Checking OBB file";
		else if (state == 2)
			status = "Fetching URL";
		else if (state == 3)
			status = "Connecting";
		else if (state == 4)
			status = "Downloading OBB file";
		else if (state == STATE_EXTRACT)
			status = "Extracting OBB file";
		else if (state == 6)
			status = "There was a problem extracting the OBB file";
		else if (state == STATE_COMPLETED)
			status = "Starting game";
		else if (state == 14)
			status = "SD card unavailable";
		else if (state == 17)
			status = "SD card full";
		else if (state == 19)
			status = "Download failed";
		else
			status = "Unknown error";

		Log.i("Game", "OBB Status: " + status);

		return status;
	}

	@Override
	public int getDownloadState() {
		// Lets callers poll the raw code, for instance waiting for 100 before continuing.
		return state;
	}

	@Override
	public void onResume() {
		// The stub is null until download() takes the download branch, so resuming before then
		// does nothing.
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.connect(mainActivity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
		// Disconnecting while stopped means state updates resume only after onResume reconnects.
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.disconnect(mainActivity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public HashMap<String, IActivityActions> getActions() {
		// No nested handlers, so callers must accept a null map.
		return null;
	}
}
