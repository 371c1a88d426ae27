/*
 * Keeps a context set by init and resolves string resources by name. init must run first, because
 * getString uses the stored context.
 */
package com.pritalio.tools;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 按名字讀取配置字串，init 後使用
 */
public class ResourceUtil {
	private static Context sContext;

	public static void init(Context context) {
		// The application context is kept when there is one, so the static field does not hold an
		// Activity.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 沒有這個名字時返回 "" */
	public static String getString(String name) {
		int id = EfunResourceUtil.findStringIdByName(sContext, name);
		return id == 0 ? "" : sContext.getString(id);
	}
}
