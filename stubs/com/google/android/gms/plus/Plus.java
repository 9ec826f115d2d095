// Stands in for Google+ sign-in: the player's account and profile on a GoogleApiClient.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static class AccountApi {
		/**
		 * The account is read from the device at each connect, so forgetting it is signing out.
		 */
		public static void clearDefaultAccount(GoogleApiClient client) {
			client.disconnect();
		}

		public static void revokeAccessAndDisconnect(GoogleApiClient client) {
			// Signs out only; the real call also revokes granted access.
			client.disconnect();
		}
	}

	public static class PeopleApi {
		/**
		 * Null when no player is signed in.
		 */
		public static Person getCurrentPerson(GoogleApiClient client) {
			return client.getCurrentPerson();
		}
	}
}
