/*
 * Static wrappers over android.util.Log for debug, info and error, using the fixed tag or the
 * caller's own.
 */
package com.pritalio.core.tools;

import android.util.Log;

/**
 * SDK 的日誌輸出，統一 tag
 */
public class PritalioLogUtil {
	private static final String TAG = "pritalio";

	public static void logD(String msg) {
		logD(TAG, msg);
	}

	public static void logD(String tag, String msg) {
		// String.valueOf lets a null message be logged as the text null.
		Log.d(tag, String.valueOf(msg));
	}

	public static void logI(String msg) {
		logI(TAG, msg);
	}

	public static void logI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logE(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}
