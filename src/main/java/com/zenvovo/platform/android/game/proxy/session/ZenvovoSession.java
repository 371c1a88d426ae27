/*
 * Immutable login session holding the user id, token, username and channel code, all set once by
 * the constructor.
 */
package com.zenvovo.platform.android.game.proxy.session;

/**
 * 登入後的會話
 */
public class ZenvovoSession {
	private final String mUserID;
	private final String mToken;
	private final String mUsername;
	private final String mChannelCode;

	public ZenvovoSession(String userID, String token, String username, String channelCode) {
		mUserID = userID;
		mToken = token;
		mUsername = username;
		mChannelCode = channelCode;
	}

	public String getmUserID() {
		return mUserID;
	}

	public String getmToken() {
		return mToken;
	}

	public String getmUsername() {
		return mUsername;
	}

	public String getmChannelCode() {
		return mChannelCode;
	}

	/**
	 * Returns the same value as getmUserID; no separate channel user id is stored.
	 */
	public String getmChannelUserId() {
		return mUserID;
	}
}
