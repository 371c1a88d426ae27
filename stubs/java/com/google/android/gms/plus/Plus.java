package com.google.android.gms.plus;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Stand-in for the Google+ API: the profile and account name of the account signed in (see GoogleSignIn). */
public class Plus {
	/**
	 * Plain objects in this stub, unlike Google Play services, where API is an Api and
	 * SCOPE_PLUS_LOGIN a Scope.
	 */
	public static final Object API = new Object();
	public static final Object SCOPE_PLUS_LOGIN = new Object();
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccount();
			return account == null || !client.isConnected() ? null : new Person(account.getId(), account.getEmail());
		}
	}

	public static class Account {
		public String getAccountName(GoogleApiClient client) {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccount();
			return account == null ? null : account.getEmail();
		}
	}
}
