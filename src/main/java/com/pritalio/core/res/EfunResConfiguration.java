/*
 * Static shortcuts: game code, app key and language come from the AppCore singleton, and the login
 * server addresses come from the PritalioSDKConfig singleton. The given context is passed to each
 * getInstance.
 */
package com.pritalio.core.res;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;

/**
 * 遊戲配置（與 AppCore 同一來源）
 */
public class EfunResConfiguration {

	public static String getGameCode(Context context) {
		return AppCore.getInstance(context).getGameCode();
	}

	public static String getAppKey(Context context) {
		return AppCore.getInstance(context).getAppKey();
	}

	public static String getLanguage(Context context) {
		return AppCore.getInstance(context).getLanguage();
	}

	public static String getPlatformLoginPreferredUrl(Context context) {
		return PritalioSDKConfig.getInstance(context).getLoginPreferredUrl();
	}

	public static String getPlatformLoginSpareUrl(Context context) {
		return PritalioSDKConfig.getInstance(context).getLoginSparedUrl();
	}
}
