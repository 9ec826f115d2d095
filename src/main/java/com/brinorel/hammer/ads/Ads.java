/*
 * Picks which ad network to show. Each network object and its percentage share are registered
 * through the add methods. showBanner first decides whether to show anything at all. It then gives
 * the AdBuddiz interstitial a draw against its share of 100 and, failing that, gives StartApp a
 * draw against what remains. Video requests go straight to the Vungle object, and the lifecycle
 * and getActions methods do nothing here.
 */
package com.brinorel.hammer.ads;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IAdbuddiz;
import com.brinorel.hammer.interfaces.IAds;
import com.brinorel.hammer.interfaces.IStartApp;
import com.brinorel.hammer.interfaces.IVungle;

import java.util.HashMap;
import java.util.Random;

public class Ads implements IAds, IActivityActions {
    IAdbuddiz adBuddiz;
	IVungle vungle;
	IStartApp startApp;
	int vungleChance;
	int adBuddizChance;
	int startAppChance;
	
	@Override
	public void showVideo() {
		if (vungle != null) {
			vungle.show();
		}
	}
	
	@Override
	public boolean isVideoAvaliable() {
		return vungle != null && vungle.isAdPlayable();
	}
	
	@Override
	public void showBanner(int chance) {
		// A chance of -1 always goes on to the draws. Otherwise nextInt returns 0 to chance-1 and
		// only the value 1 passes, so a chance of 5 shows an ad on about one call in five.
		if (chance == -1 || new Random().nextInt(chance) == 1) {
			// Each network in turn draws against its share of the remaining total
			int all = 100;	
			Log.i("Fire", "" + all);
			// Take adBuddizChance 30 and startAppChance 50. A draw below 30 out of 100 shows
			// AdBuddiz if it has a cached ad. Otherwise all drops to 70, and StartApp wins on a
			// draw below 50 out of 70.
			if(adBuddiz != null && (new Random().nextInt(all) < adBuddizChance)) {
				if (adBuddiz.isCachedAdAvailable()) {
					adBuddiz.show();
					return;
				} else {
					all -= adBuddizChance;
				}
			} else if (adBuddiz != null) {
				// With no AdBuddiz object registered nothing is subtracted, so StartApp draws
				// against the full 100.
				all -= adBuddizChance;
			}
			Log.i("Fire", "" + all);
			// Nothing is left to draw against when the earlier shares add up to 100 or more.
			if(startApp != null && all > 0 && (new Random().nextInt(all) < (startAppChance))) {
				startApp.showInterstitial();
			} else {
				all -= startAppChance;
			}
		}
	}
	
	@Override
	public void showBanner() {
		showBanner(-1);
	}
	
	@Override
	public void onResume() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {}

	@Override
	public void onPause() {}

	@Override
	public void onSaveInstanceState(Bundle outState) {}

	@Override
	public void onDestroy() {}

	@Override
	public void onStart() {}

	@Override
	public void onStop() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	@Override
	public HashMap<String, IActivityActions> getActions() {
		return null;
	}

	@Override
	public void addVungle(IVungle vungle, Integer chance) {
		this.vungle = vungle;
		this.vungleChance = chance;
	}

	@Override
	public void addAdbuddiz(IAdbuddiz adbuddiz, Integer chance) {
		this.adBuddiz = adbuddiz;
		this.adBuddizChance = chance;
	}

	@Override
	public void addStartApp(IStartApp startApp, Integer chance) {
		this.startApp = startApp;
		this.startAppChance = chance;
	}
}
