/*
 * Holds UI size ratios in ViewSize, each a two-entry array picked by the index that
 * BaseRelativeLayout and BaseFrameLayout compute: 0 in portrait, 1 in landscape.
 */
package com.pritalio.tc.constant;

public class Constant {

	/**
	 * 界面元素的大小：屏幕高度（或元素高度）的比例，下標 0 為豎屏，1 為橫屏
	 */
	public static class ViewSize {
		public static final double[] CHECK_BOX_HEIGHT = { 0.03, 0.05 };
		/**
		 * Heights are fractions of the screen height; for example, a landscape screen 1080 px tall
		 * gives a button height of 0.12 × 1080 = 129.6 px.
		 */
		public static final double[] COMMON_BUTTON_HEIGHT = { 0.07, 0.12 };
		/**
		 * Every width entry is the same in both orientations, so a change of orientation alters
		 * only the heights.
		 */
		public static final double[] COMMON_BUTTON_WIDTH = { 4.0, 4.0 };
		public static final double[] COMMON_BUTTON_CLAUSE_SURE_WIDTH = { 2.0, 2.0 };
		public static final double[] COMMON_BUTTON_CLAUSE_CANCEL_WIDTH = { 2.0, 2.0 };
		public static final double[] INPUT_ITEM_HEIGHT = { 0.06, 0.1 };
		public static final double[] POP_BG_BOX_HEIGHT = { 0.35, 0.6 };
		public static final double[] POP_BG_BOX_WIDTH = { 1.5, 1.5 };
		public static final double[] POP_TXT_HEIGHT = { 0.1, 0.18 };
		public static final double[] POP_TXT_WIDTH = { 4.0, 4.0 };
		public static final double[] POP_LINK_EFUN_LOGIN_HEIGHT = { 0.04, 0.07 };
		public static final double[] POP_LINK_EFUN_LOGIN_WIDTH = { 5.0, 5.0 };
		public static final double[] POP_BTN_BG_HEIGHT = { 0.06, 0.1 };
		public static final double[] POP_BTN_BG_WIDTH = { 3.0, 3.0 };
		public static final double[] TITLE_NAME_HEIGHT = { 0.05, 0.08 };
		public static final double[] TITLE_CLAUSE_WIDTH = { 4.0, 4.0 };
		public static final double[] TITLE_BACK_HEIGHT = { 0.05, 0.08 };
		public static final double[] TITLE_SET_HEIGHT = { 0.05, 0.08 };
	}
}
