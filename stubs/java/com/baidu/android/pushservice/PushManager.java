package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu push (the SDK and its push servers cannot be had here): it records whether push is on, the API
 * key it was started with, and the notification style.
 */
public class PushManager {
	private static boolean enabled;
	private static String apiKey;
	private static BasicPushNotificationBuilder notificationBuilder;

	public static void startWork(Context context, int loginType, String key) {
		// Only records the key and sets the flag; no push service is started.
		enabled = true;
		apiKey = key;
		Log.i("PushManager", "startWork " + loginType + " " + key);
	}

	public static void stopWork(Context context) {
		enabled = false;
	}

	public static boolean isPushEnabled(Context context) {
		return enabled;
	}

	public static void setDefaultNotificationBuilder(Context context, BasicPushNotificationBuilder builder) {
		notificationBuilder = builder;
	}

	public static String getApiKey() {
		return apiKey;
	}
}
