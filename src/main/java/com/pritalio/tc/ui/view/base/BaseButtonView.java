/*
 * A clickable TextView with centred white text; setTitleText and invalidateView only pass through
 * to setText and invalidate.
 */
package com.pritalio.tc.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 帶文字的按鈕
 */
public class BaseButtonView extends TextView {

	public BaseButtonView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setClickable(true);
	}

	public void setTitleText(String text) {
		setText(text);
	}

	public void invalidateView() {
		invalidate();
	}
}
