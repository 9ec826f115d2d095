package com.brinorel.hammer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * These are helpers for Google Play services connection failures, and they show errors in a plain
 * dialog.
 */
public class BaseGameUtils {

	/**
	 * Starts the result's resolution screen for requestCode and returns true; without one (or if
	 * it cannot start) shows fallbackErrorMessage and returns false.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
			int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The resolution screen is gone, so try connecting again.
				client.connect();
				return false;
			}
		}
		// This is reached only without a resolution; the error code goes to the log, and the user
		// sees the fallback message.
		Log.w("BaseGameUtils", "sign-in failed, error " + result.getErrorCode());
		showAlert(activity, fallbackErrorMessage);
		return false;
	}

	/**
	 * Shows the string errorDescriptionResId after a resolution screen answered resultCode.
	 */
	public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorDescriptionResId) {
		Log.w("BaseGameUtils", "request " + requestCode + " answered " + resultCode);
		showAlert(activity, activity.getString(errorDescriptionResId));
	}

	private static void showAlert(Activity activity, String message) {
		// A dialog needs the activity's UI thread. The OK button only closes it.
		new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
	}
}
