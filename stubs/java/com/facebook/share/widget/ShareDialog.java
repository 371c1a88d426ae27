package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;


/**
 * Stand-in for the Facebook share dialog (the SDK cannot be had here). With a Facebook user on the device (see
 * LoginManager.setAccountOnDevice) a share completes, on the main looper, with a post id made from the shared content;
 * without one the user cancels.
 */
public class ShareDialog {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(final Object content) {
		final String text = String.valueOf(content);
		final boolean signedIn = LoginManager.getAccountOnDevice() != null;
		Log.i("ShareDialog", "share " + text);
		handler.post(new Runnable() {
			public void run() {
				if (callback == null) {
					return;
				}
				if (signedIn) {
					callback.onSuccess(new Sharer.Result("post_" + Integer.toHexString(text.hashCode())));
				} else {
					callback.onCancel();
				}
			}
		});
	}
}
