/*
 * Square image-based checkbox that swaps between a checked and an unchecked drawable. The state is
 * kept in beTick. Both click and setChecked route through setChecked, so the image always follows
 * that field.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritalio.tc.constant.Constant;
import com.pritalio.tc.ui.view.base.BaseRelativeLayout;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class BaCheckBox extends BaseRelativeLayout {
	private boolean beTick = false;
	private ImageView frameIV;

	public BaCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaCheckBox(Context context) {
		super(context);
		init();
	}

	private void init() {
		frameIV = new ImageView(mContext);
		// This drawable is replaced right away by the setChecked call at the end of init.
		frameIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,"checkbox_selected_true"));

		// The side length is the inherited mHeight scaled by the CHECK_BOX_HEIGHT entry at index.
		// Width equals height, so the box stays square and centred.
		int height = (int) (mHeight * Constant.ViewSize.CHECK_BOX_HEIGHT[index]);
		int width = height;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(frameIV, params);

		setChecked(beTick);
	}

	public void click() {
		// Flips the state and redraws. For example, an unchecked box becomes checked and shows the
		// checkbox_selected_true drawable.
		beTick = !beTick;
		setChecked(beTick);
	}

	/**
	 * Stores the new state before updating the image, so isChecked matches what is drawn.
	 */
	public void setChecked(boolean en) {
		beTick = en;
		if (en) {
			frameIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,"checkbox_selected_true"));
		} else {
			frameIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,"checkbox_selected_false"));
		}
	}
	
	public boolean isChecked() {
		return beTick;
	}
}
