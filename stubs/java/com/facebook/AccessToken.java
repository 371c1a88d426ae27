package com.facebook;

/** Stand-in for a Facebook access token: the signed-in user's id. */
public class AccessToken {
	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
