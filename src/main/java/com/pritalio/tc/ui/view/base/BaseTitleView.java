/*
 * Builds the title bar in its constructor. init adds a back image on the left and a centred title,
 * plus a preferences icon on the right when hasSetButton is true. Each size comes from an abstract
 * getter as {width, height}.
 */
package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.tc.util.res.drawable.BitmapUtil;

/**
 * 標題欄：左邊返回按鈕，中間標題，右邊可有設置按鈕；大小由子類給出
 */
public abstract class BaseTitleView extends RelativeLayout {
	protected Context mContext;
	private ImageView backView;
	private ImageView setView;

	public BaseTitleView(Context context) {
		super(context);
		mContext = context;
		// init calls the abstract methods while the constructor runs, before subclass fields are
		// assigned, so their results must not depend on those fields.
		init();
	}

	public abstract String titleText();

	public abstract String titleName();

	public abstract int[] getTitleSize();

	public abstract int[] getBackSize();

	public abstract int[] getSetSize();

	public abstract boolean hasSetButton();

	private void init() {
		backView = new ImageView(mContext);
		backView.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
		// Index 0 is the width and index 1 the height; an array shorter than two throws.
		int[] size = getBackSize();
		LayoutParams params = new LayoutParams(size[0], size[1]);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		addView(backView, params);

		TextView title = new TextView(mContext);
		title.setGravity(Gravity.CENTER);
		title.setText(titleText());
		size = getTitleSize();
		params = new LayoutParams(size[0], size[1]);
		params.addRule(CENTER_IN_PARENT);
		addView(title, params);

		// Without a set button, setView stays null.
		if (hasSetButton()) {
			setView = new ImageView(mContext);
			setView.setImageResource(android.R.drawable.ic_menu_preferences);
			size = getSetSize();
			params = new LayoutParams(size[0], size[1]);
			params.addRule(ALIGN_PARENT_RIGHT);
			params.addRule(CENTER_VERTICAL);
			addView(setView, params);
		}
	}
}
