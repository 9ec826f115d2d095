// Stands in for the StartApp SDK's StartAppAd: interstitial ads. Nothing is drawn; every ad shown
// or loaded is logged under the tag "StartApp".
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("StartApp", "ad shown");
	}

	public void loadAd() {
		Log.i("StartApp", "ad loaded");
	}

	public void onPause() {
		Log.i("StartApp", "paused");
	}

	public void onResume() {
		Log.i("StartApp", "resumed");
	}
}
