/*
 * Reads one string meta-data entry from the app's own manifest. A missing key, an absent meta-data
 * block or a failed package lookup all return null.
 */
package com.pritalio.receiver;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	/** 應用 manifest 中 meta-data 的值，沒有時返回 null */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
