/*
 * Relative layout base that records the screen width and height and an index, 0 for portrait and 1
 * for landscape, matching the two entries of the Constant.ViewSize arrays. All three constructors
 * do this, and each needs an Activity as context because of the cast; the values stay fixed after
 * construction.
 */
package com.pritalio.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 界面的 RelativeLayout 基類：保存屏幕大小，index 0 為豎屏、1 為橫屏
 */
public class BaseRelativeLayout extends RelativeLayout {
	protected Context mContext;
	protected int mWidth;
	protected int mHeight;
	protected int index;

	public BaseRelativeLayout(Context context) {
		super(context);
		initScreen(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreen(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScreen(context);
	}

	private void initScreen(Context context) {
		mContext = context;
		EfunScreenUtil screen = EfunScreenUtil.getInstance((Activity) context);
		mWidth = screen.getPxWidth();
		mHeight = screen.getPxHeight();
		index = screen.isPortrait((Activity) context) ? 0 : 1;
	}
}
