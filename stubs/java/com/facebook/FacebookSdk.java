package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's entry point (the SDK cannot be had here): nothing to set up. */
public class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}
}
