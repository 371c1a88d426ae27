package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in's account (Google Play services cannot be had here). */
public class GoogleSignInAccount {
	private final String id;
	private final String email;

	public GoogleSignInAccount(String id, String email) {
		this.id = id;
		this.email = email;
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}
}
