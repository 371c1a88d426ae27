/*
 * Thin wrapper that measures the screen through EfunScreenUtil when it is built, plus a static
 * helper that reads the game code from AppCore using the application context.
 */
package com.pritalio.fw.util;

import android.app.Activity;
import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 浮動按鈕用的螢幕大小與遊戲代碼
 */
public class EfunUtils {
	private final EfunScreenUtil screen;

	private EfunUtils(Activity activity) {
		screen = EfunScreenUtil.getInstance(activity);
	}

	/**
	 * Builds a new wrapper, and so takes a new screen measurement, on every call.
	 */
	public static EfunUtils getInstance(Activity activity) {
		return new EfunUtils(activity);
	}

	public int getPxWidth() {
		return screen.getPxWidth();
	}

	public int getPxHeight() {
		return screen.getPxHeight();
	}

	public static String getFloatButtonGameCode(Context context) {
		return AppCore.getInstance(context.getApplicationContext()).getGameCode();
	}
}
