package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (Google Play services cannot be had here). The sign-in screen signs in only the account
 * a test's own call set with {@link #setSignedInAccount}; otherwise the user cancels (status 12501).
 */
public class GoogleSignIn {
	public static final int SIGN_IN_CANCELLED = 12501;
	private static GoogleSignInAccount account;

	public static void setSignedInAccount(GoogleSignInAccount signedIn) {
		account = signedIn;
	}

	/** The account signed in on this device, or null. */
	public static GoogleSignInAccount getSignedInAccount() {
		return account;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		return account != null ? new Task<GoogleSignInAccount>(account, null)
				: new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
	}
}
