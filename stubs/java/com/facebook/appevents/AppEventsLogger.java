package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Stand-in for Facebook app events (the SDK cannot be had here): it records that the app was activated. */
public class AppEventsLogger {
	private static int activations;

	public static void activateApp(Application application) {
		activations++;
		Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
	}

	public static int getActivations() {
		return activations;
	}
}
