/*
 * Static helpers that report device and app details as strings. Most pass straight through to
 * EfunLocalUtil. The IP address and the app version are read here, and any exception gives an
 * empty string.
 */
package com.pritalio.tools;

import android.content.Context;

import com.pritalio.core.tools.EfunLocalUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 設備與應用資訊；取不到時返回 ""
 */
public class OSInfo {

	public static String getSerialId(Context context) {
		return EfunLocalUtil.getLocalSerialID(context);
	}

	public static String getLocalMacAddress(Context context) {
		return EfunLocalUtil.getLocalMacAddress(context);
	}

	public static String getLocalAndroidId(Context context) {
		return EfunLocalUtil.getLocalAndroidId(context);
	}

	/** 第一個非回環的 IPv4 地址 */
	public static String getLocalIpAddress(Context context) {
		try {
			// Interfaces and their addresses are walked in enumeration order, and the first match
			// wins.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Throwable t) {
			return "";
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	public static String getVersionCode(Context context) {
		try {
			// versionCode is deprecated in newer Android releases, which is why the warning is
			// suppressed.
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Throwable t) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is optional in the manifest and may be null, so null becomes "".
			return name == null ? "" : name;
		} catch (Throwable t) {
			return "";
		}
	}

	public static String getOsVersion() {
		return EfunLocalUtil.getOsVersion();
	}

	public static String getDeviceType() {
		return EfunLocalUtil.getDeviceType();
	}
}
