/*
 * A FrameLayout whose view id is the id passed in, so fragment transactions can put fragments into
 * it by that id.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 放置 Fragment 的容器，以給定的 id 為自己的 id
 */
public class ChildContent extends FrameLayout {
	private final int layoutId;

	public ChildContent(Context context, int id) {
		super(context);
		layoutId = id;
		setId(id);
	}

	public int getLayoutId() {
		return layoutId;
	}
}
