package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Stand-in for Facebook app events (the SDK cannot be had here): it logs that the app was activated. */
public class AppEventsLogger {
	public static void activateApp(Application application) {
		// Only logs; no activation event is sent, unlike the Facebook SDK.
		Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
	}
}
