/*
 * Resolves a resource id from its name and type with Resources.getIdentifier in the app's own
 * package, then loads the string, colour or integer value behind it.
 */
package com.pritalio.core.tools;

import android.content.Context;

/**
 * 按名字在應用包裡查找資源
 */
public class EfunResourceUtil {

	public static int getResourcesIdByName(Context context, String type, String name) {
		// getIdentifier returns 0 when no such resource exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int findStringIdByName(Context context, String name) {
		return getResourcesIdByName(context, "string", name);
	}

	public static int findDrawableIdByName(Context context, String name) {
		return getResourcesIdByName(context, "drawable", name);
	}

	public static int findLayoutIdByName(Context context, String name) {
		return getResourcesIdByName(context, "layout", name);
	}

	public static String findStringByName(Context context, String name) {
		// An unknown name yields id 0, which makes the value lookups here throw
		// Resources.NotFoundException.
		return context.getString(findStringIdByName(context, name));
	}

	/** 返回顏色值 */
	public static int findColorByName(Context context, String name) {
		return context.getResources().getColor(getResourcesIdByName(context, "color", name));
	}

	/** 返回整數值 */
	public static int findIntegerByName(Context context, String name) {
		return context.getResources().getInteger(getResourcesIdByName(context, "integer", name));
	}
}
