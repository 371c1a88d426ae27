/*
 * Holds an ordered list of items, and genLayout rebuilds its children as square image buttons.
 * There is one button per item in insertion order, with the close button last. Item and close
 * listeners are read at click time, so setting them after genLayout still works. Button sizes
 * scale with the inherited resizeRatio.
 */
package com.pritalio.fw.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.fw.util.FloatMenuViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮動按鈕的選單：各項目的圖示，最後一個（中間）是關閉按鈕；佈局由 FloatMenuViewGroup 按數量擺放
 */
public class PritalioFloatingMenu extends FloatMenuViewGroup {
	private static final int ITEM_SIZE = 186;

	private final List<Item> items = new ArrayList<Item>();
	private PritalioFloatingMenuItemClickListener closeBtnListener;

	public interface PritalioFloatingMenuItemClickListener {
		void onClick();
	}

	public static class Item {
		/**
		 * Set as the button's view tag.
		 */
		public String tag;
		private int drawableId;
		private PritalioFloatingMenuItemClickListener listener;

		public void setDrawableId(int drawableId) {
			this.drawableId = drawableId;
		}

		public void setListener(PritalioFloatingMenuItemClickListener listener) {
			this.listener = listener;
		}
	}

	public PritalioFloatingMenu(Activity activity, String userId, String roleId, String serverCode) {
		super(activity);
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void setCloseBtnListener(PritalioFloatingMenuItemClickListener listener) {
		closeBtnListener = listener;
	}

	public void genLayout() {
		// Clearing first makes repeated genLayout calls rebuild the buttons instead of duplicating
		// them.
		removeAllViews();
		for (final Item item : items) {
			addButton(item.drawableId, item.tag, new OnClickListener() {
				public void onClick(View v) {
					if (item.listener != null) {
						item.listener.onClick();
					}
				}
			});
		}
		addButton(EfunResourceUtil.findDrawableIdByName(getContext(), "v2_menu_close"), "close", new OnClickListener() {
			public void onClick(View v) {
				if (closeBtnListener != null) {
					closeBtnListener.onClick();
				}
			}
		});
	}

	private void addButton(int drawableId, String tag, OnClickListener listener) {
		ImageView button = new ImageView(getContext());
		button.setImageResource(drawableId);
		button.setTag(tag);
		button.setOnClickListener(listener);
		// The base size of 186 is scaled by resizeRatio, so 0.5 gives 93 pixels per side.
		int size = (int) (ITEM_SIZE * resizeRatio);
		addView(button, new ViewGroup.MarginLayoutParams(size, size));
	}

	/**
	 * Exposes the inherited mWidth; getMenuHeight does the same for mHeight.
	 */
	public int getMenuWidth() {
		return mWidth;
	}

	public int getMenuHeight() {
		return mHeight;
	}
}
