/*
 * Reads each service's preferred and spare base address from ResourceUtil by a fixed key. The
 * singleton's constructor initialises ResourceUtil with the first caller's context. Every getter
 * is an instance method, so ResourceUtil is set up before any key is read.
 */
package com.pritalio.core;

import android.content.Context;

import com.pritalio.tools.ResourceUtil;

/**
 * 各服務器的首選與備用地址（配置字串，以 "/" 結尾）
 */
public class PritalioSDKConfig {
	private static PritalioSDKConfig instance;

	private PritalioSDKConfig(Context context) {
		ResourceUtil.init(context);
	}

	/**
	 * Created lazily once; later calls return the same instance and ignore the context they pass.
	 */
	public static PritalioSDKConfig getInstance(Context context) {
		if (instance == null) {
			instance = new PritalioSDKConfig(context);
		}
		return instance;
	}

	public String getLoginPreferredUrl() {
		return ResourceUtil.getString("efunLoginPreferredUrl");
	}

	public String getLoginSparedUrl() {
		return ResourceUtil.getString("efunLoginSpareUrl");
	}

	public String getGamePreferredUrl() {
		return ResourceUtil.getString("efunGamePreferredUrl");
	}

	public String getGameSparedUrl() {
		return ResourceUtil.getString("efunGameSpareUrl");
	}

	public String getCsPreferredUrl() {
		return ResourceUtil.getString("efunCsPreferredUrl");
	}

	public String getCsSparedUrl() {
		return ResourceUtil.getString("efunCsSpareUrl");
	}

	public String getPayPreferredUrl() {
		return ResourceUtil.getString("efunPayPreferredUrl");
	}

	public String getPaySparedUrl() {
		return ResourceUtil.getString("efunPaySpareUrl");
	}
}
