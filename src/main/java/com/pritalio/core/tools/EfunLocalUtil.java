/*
 * Each getter reads one device property and maps null to "" through nonNull. The system-service
 * getters also catch any Throwable, so callers get "" or false rather than an exception.
 */
package com.pritalio.core.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 設備資訊；取不到（包括沒有權限）時返回 ""
 */
public class EfunLocalUtil {

	public static String getLocalMacAddress(Context context) {
		try {
			// The Wi-Fi service is taken from the application context.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return nonNull(wifi.getConnectionInfo().getMacAddress());
		} catch (Throwable t) {
			// Catching Throwable also covers a SecurityException when the permission is missing,
			// as well as a null service.
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getLocalImeiAddress(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(tm.getDeviceId());
		} catch (Throwable t) {
			return "";
		}
	}

	public static String getLocalAndroidId(Context context) {
		try {
			return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Throwable t) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getLocalSerialID(Context context) {
		// Build fields need no context and are read directly.
		return nonNull(Build.SERIAL);
	}

	public static String getOsVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public static String getDeviceType() {
		return nonNull(Build.MODEL);
	}

	@SuppressWarnings("deprecation")
	public static boolean isWifiAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// True only when the active network is connected and of Wi-Fi type; mobile data or no
			// network gives false.
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Throwable t) {
			return false;
		}
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
