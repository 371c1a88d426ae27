package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for Facebook login (the SDK cannot be had here). Only the Facebook user that a test's own call put on the
 * device ({@link #setAccountOnDevice}) signs in; otherwise the user cancels. The answer comes on the main looper.
 */
public class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();
	private static String accountOnDevice;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public static void setAccountOnDevice(String userId) {
		accountOnDevice = userId;
	}

	public static String getAccountOnDevice() {
		return accountOnDevice;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logOut() {
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> answer = callback;
		handler.post(new Runnable() {
			public void run() {
				if (accountOnDevice == null) {
					answer.onCancel();
				} else {
					answer.onSuccess(new LoginResult(new AccessToken(accountOnDevice)));
				}
			}
		});
	}
}
