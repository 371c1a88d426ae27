/*
 * Stores and reads single string, boolean and int values in the named SharedPreferences file,
 * which is opened in private mode on every call.
 */
package com.pritalio.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 簡單的本地保存，file 是 SharedPreferences 的名字
 */
public class EfunDatabase {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void saveSimpleInfo(Context context, String file, String key, String value) {
		// commit writes synchronously on the calling thread, and its success flag is discarded.
		prefs(context, file).edit().putString(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static void saveSimpleInteger(Context context, String file, String key, int value) {
		prefs(context, file).edit().putInt(key, value).commit();
	}

	/** 沒有保存過時返回 "" */
	public static String getSimpleString(Context context, String file, String key) {
		return prefs(context, file).getString(key, "");
	}

	/**
	 * Returns false when the key was never saved, which looks the same as a stored false; the int
	 * getter likewise falls back to 0.
	 */
	public static boolean getSimpleBoolean(Context context, String file, String key) {
		return prefs(context, file).getBoolean(key, false);
	}

	public static int getSimpleInteger(Context context, String file, String key) {
		return prefs(context, file).getInt(key, 0);
	}
}
