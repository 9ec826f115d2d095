// Stands in for Google Play services' GoogleApiClient: the connection to Google's sign-in, games
// and Google+ services. It signs in with the device's Google account (AccountManager, type
// "com.google") and keeps what Games records for the signed-in player.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		public void onConnected(Bundle connectionHint);

		public void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		public void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final ArrayList<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/**
		 * This one client serves every API and scope, so there is nothing to choose.
		 */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		/**
		 * No API is required here, unlike the real builder, which throws when addApi was never
		 * called.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks, failedListeners);
		}
	}

	/**
	 * Scores by leaderboard id, achievements unlocked, and steps by achievement id.
	 */
	public final HashMap<String, Long> scores = new HashMap<String, Long>();
	public final ArrayList<String> unlocked = new ArrayList<String>();
	public final HashMap<String, Integer> steps = new HashMap<String, Integer>();

	private final Context context;
	private final ArrayList<ConnectionCallbacks> callbacks;
	private final ArrayList<OnConnectionFailedListener> failedListeners;
	// Answers come later on the main thread, as the real client's do.
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Person player;

	private GoogleApiClient(Context context, ArrayList<ConnectionCallbacks> callbacks,
			ArrayList<OnConnectionFailedListener> failedListeners) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListeners = failedListeners;
	}

	/**
	 * Does nothing when connected; otherwise each call makes one sign-in attempt.
	 */
	public void connect() {
		if (isConnected()) return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
				if (accounts.length > 0) {
					player = new Person(accounts[0].name, accounts[0].name);
					for (ConnectionCallbacks c : callbacks) c.onConnected(null);
				} else {
					// No account to sign in with, and no screen here to add one.
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_FAILED, null);
					for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(result);
				}
			}
		});
	}

	public void disconnect() {
		player = null;
	}

	public boolean isConnected() {
		return player != null;
	}

	/**
	 * The signed-in player, or null when not connected.
	 */
	public Person getCurrentPerson() {
		return player;
	}
}
