/*
 * Manages sign-in to Google Play Games with a GoogleApiClient built for the Games and Plus APIs
 * and their scopes. onStart starts a connect through signIn, and onStop disconnects. onConnected
 * reports the display name to the callback and marks the user signed in. onConnectionFailed may
 * launch a resolution screen; its result returns through onActivityResult with RC_SIGN_IN and
 * leads to another connect. The isSigned flag behind isSignedIn is what the achievement and
 * leaderboard classes check before each call.
 */
package com.brinorel.hammer.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.brinorel.hammer.interfaces.IActivityActions;
import com.brinorel.hammer.interfaces.IAndroidLauncher;
import com.brinorel.hammer.interfaces.ICallback;
import com.brinorel.hammer.interfaces.IGoogleSign;
import com.brinorel.hammer.utils.BaseGameUtils;

import java.util.HashMap;

public class GoogleSign implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, IActivityActions, IGoogleSign {

	private static int RC_SIGN_IN = 9001;
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Set while a resolution screen is open, so later failures are ignored until its result
	 * arrives in onActivityResult.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Starts true so the very first failure is resolved even without a pending sign-in request; it
	 * is cleared after that first handled failure.
	 */
	private boolean mAutoStartSignInFlow = true;
	private boolean mSignInClicked = false;
	private boolean isSigned = false;
	private Activity activity;
	
	private ICallback callback;

	public GoogleSign(IAndroidLauncher androidLauncher) {
		activity = (Activity) androidLauncher;
		mGoogleApiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
			.build();
	}
	
	@Override
	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	public void signIn() {
		// The flag stops repeated calls from starting a second connect while one is pending. It is
		// cleared again on connect, handled failure, stop, sign-out or a sign-in activity result.
		if (!mSignInClicked) {
			mGoogleApiClient.connect();
			mSignInClicked = true;
		}
	}

	public void signOut() {
		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
		Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
		
		isSigned = false;
		mSignInClicked = false;
	}

	public boolean isSignedIn() {
		return isSigned;
	}
	
	public String getName() {
		return Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null ? Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getDisplayName() : null;
	}
	
	public String getId() {
		return Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null ? Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getId() : null;
	}
	
	public GoogleApiClient getApiClient() {
		if (mGoogleApiClient == null) {
			throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
		}
		return mGoogleApiClient;
	}

	/*
	 * API Callbacks
	 */

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// When a sign-in was pending or the first-failure flag is still set, both are cleared and
		// a resolution is attempted. If BaseGameUtils reports that none could be started, the
		// resolving flag is reset so the next failure is handled again.
		if (mResolvingConnectionFailure) return;
		
		isSigned = false;
		
		if (mSignInClicked || mAutoStartSignInFlow) {
			mAutoStartSignInFlow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;
			
			if (!BaseGameUtils.resolveConnectionFailure(activity, mGoogleApiClient, connectionResult, RC_SIGN_IN, "Failed to sign in. Error unknown. Welcome to the future!")) {
				mResolvingConnectionFailure = false;
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		signIn();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// The callback receives the name before isSigned becomes true, so code run inside it still
		// sees isSignedIn as false.
		if (callback != null)
			callback.callback(getName());
		isSigned = true;
		mSignInClicked = false;
	}

	@Override
	public void onResume() {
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
		signIn();
	}

	@Override
	public void onStop() {
		// Clears the pending flag so the connect in the next onStart is not skipped; signed out
		// until that connect succeeds.
		mSignInClicked = false;
		mGoogleApiClient.disconnect();
		isSigned = false;
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		if (request == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (response == Activity.RESULT_OK) {
				// A successful resolution leads to a fresh connect. signIn goes ahead because
				// mSignInClicked was cleared just above.
				signIn();
			} else {
				BaseGameUtils.showActivityResultError(activity,request,response, R.string.sign_in_failed);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// Any failure here only prints a stack trace, so creation continues without the popup
			// view being set.
			Games.setViewForPopups(getApiClient(), ((IAndroidLauncher) activity).getView());
		}catch(Exception exc) {exc.printStackTrace();}
	}

	@Override
	public HashMap<String, IActivityActions> getActions() {
		return null;
	}

}
