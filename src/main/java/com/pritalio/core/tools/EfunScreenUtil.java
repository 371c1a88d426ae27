/*
 * Reads the activity's default display size in pixels once, when getInstance builds a new object,
 * so every call measures afresh and an older instance keeps the size seen at its creation.
 * Orientation and size class are instead read from the resources' configuration on each call.
 */
package com.pritalio.core.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕的像素大小、方向和類型
 */
public class EfunScreenUtil {
	private int pxWidth;
	private int pxHeight;

	private EfunScreenUtil(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		pxWidth = metrics.widthPixels;
		pxHeight = metrics.heightPixels;
	}

	public static EfunScreenUtil getInstance(Activity activity) {
		return new EfunScreenUtil(activity);
	}

	public int getPxWidth() {
		return pxWidth;
	}

	public int getPxHeight() {
		return pxHeight;
	}

	public boolean isPortrait(Activity activity) {
		// Anything that is not landscape counts as portrait, including an undefined orientation.
		return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/** 小於 large 的屏幕視為手機 */
	public boolean isPhone(Context context) {
		// SCREENLAYOUT_SIZE_UNDEFINED (0), SMALL and NORMAL are all below LARGE, so each of them
		// counts as a phone.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
