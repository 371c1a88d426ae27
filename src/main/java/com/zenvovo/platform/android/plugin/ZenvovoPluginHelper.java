/*
 * Calls target's public method named method, which must take (Activity, Object[]), passing params
 * as that array. A missing method or a thrown exception is only logged.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 按名字調用渠道的擴展功能：target.method(Activity, Object...)
 */
public class ZenvovoPluginHelper {

	public static void callFunction(Activity activity, Object target, String method, Object... params) {
		try {
			Method function = target.getClass().getMethod(method, Activity.class, Object[].class);
			function.invoke(target, activity, params);
		} catch (Exception e) {
			Log.e("ZenvovoPluginHelper", "callFunction " + method, e);
		}
	}
}
