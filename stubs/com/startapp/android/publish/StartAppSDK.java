// Stands in for the StartApp SDK's entry point: the account the ads are served for.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
		Log.i("StartApp", "init for developer " + developerId + ", app " + appId + ", return ads " + returnAds);
	}
}
