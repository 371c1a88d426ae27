/*
 * Page frame built in the constructor. It measures the screen and sets index (0 portrait, 1
 * landscape) and marginSize. It then stacks the subclass's title view above mContainerLayout,
 * which takes the remaining height through weight 1. The context must be an Activity, because it
 * is cast to one.
 */
package com.pritalio.tc.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * 頁面框架：頂部是 getTitleView() 的標題欄，下面是內容 mContainerLayout
 */
public abstract class BaseFrameLayout extends FrameLayout {
	protected Context mContext;
	protected int mWidth;
	protected int mHeight;
	protected int index;
	protected int marginSize;
	protected LinearLayout mContainerLayout;
	protected LinearLayout.LayoutParams params;

	public BaseFrameLayout(Context context) {
		super(context);
		initFrame(context);
	}

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFrame(context);
	}

	/**
	 * Called from the constructor while the object is still being built, so subclass fields are
	 * not yet initialized when this runs.
	 */
	public abstract BaseTitleView getTitleView();

	private void initFrame(Context context) {
		mContext = context;
		EfunScreenUtil screen = EfunScreenUtil.getInstance((Activity) context);
		mWidth = screen.getPxWidth();
		mHeight = screen.getPxHeight();
		index = screen.isPortrait((Activity) context) ? 0 : 1;
		// Integer division: a screen 1080 px wide gives 27 px.
		marginSize = mWidth / 40;

		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(getTitleView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mContainerLayout = new LinearLayout(context);
		page.addView(mContainerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
