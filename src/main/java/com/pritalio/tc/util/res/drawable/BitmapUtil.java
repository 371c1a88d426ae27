/*
 * Turns a drawable name into its resource id through EfunResourceUtil, e.g. "btn_back" for the
 * title bar's back image.
 */
package com.pritalio.tc.util.res.drawable;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 按名字取得界面圖片的 drawable id
 */
public class BitmapUtil {

	public static int createDrawable(Context context, String name) {
		return EfunResourceUtil.findDrawableIdByName(context, name);
	}
}
