/*
 * Linear layout base that, from either constructor, keeps the context, an EfunScreenUtil, and the
 * screen width, height and portrait flag taken at construction. The context is cast to Activity,
 * so any other context fails with ClassCastException, and these values do not update after
 * rotation.
 */
package com.pritalio.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 界面的 LinearLayout 基類：保存屏幕大小與方向
 */
public class BaseLinearLayout extends LinearLayout {
	protected Context mContext;
	protected EfunScreenUtil mScreen;
	protected boolean isPortrait;
	protected int mWidth;
	protected int mHeight;

	public BaseLinearLayout(Context context) {
		super(context);
		initScreen(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreen(context);
	}

	private void initScreen(Context context) {
		mContext = context;
		mScreen = EfunScreenUtil.getInstance((Activity) context);
		isPortrait = mScreen.isPortrait((Activity) context);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
	}
}
