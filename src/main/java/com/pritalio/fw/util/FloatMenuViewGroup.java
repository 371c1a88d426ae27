/*
 * Places a fixed set of child views at hard-coded spots on a 1080-pixel reference grid, scaled to
 * the current screen. The constructor reads the screen's pixel size and orientation once and
 * derives resizeRatio. onLayout then picks a position table by child count (2 to 9) and
 * orientation and lays each child out at the scaled spot. The child's size is taken straight from
 * its layout params. For each count, the last child sits at the same centre spot (447,868 in
 * portrait, 867,445 in landscape), and the earlier ones are arranged around it.
 */
package com.pritalio.fw.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pritalio.core.tools.EfunScreenUtil;

/**
 * Positions are absolute and worked out from a fixed table, not from the children's measured
 * sizes, so adding a child changes every child's position.
 */
public class FloatMenuViewGroup extends ViewGroup {
	protected EfunScreenUtil mScreen;
	/**
	 * These hold the screen's pixel size when the view was built. Nothing updates them, so after a
	 * rotation the layout still follows the old size until a new instance is made.
	 */
	protected int mWidth;
	protected int mHeight;
	protected boolean isPortrait;
	protected boolean isPhone;
	/**
	 * This is the scale from the 1080 reference grid to real pixels. It divides the screen's short
	 * side by 1080 when that side is the width in portrait or the height in landscape.
	 */
	public double resizeRatio;

	public FloatMenuViewGroup(Context context) {
		super(context);
		// The context is cast to Activity here and on the next line, so building this view from
		// any other Context throws ClassCastException.
		mScreen = EfunScreenUtil.getInstance((Activity)context);
		isPortrait = mScreen.isPortrait((Activity)context);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		isPhone = mScreen.isPhone(context);
		// For example, a portrait screen 720 px wide gives 720/1080 = 0.667. The reference x of
		// 447 then becomes (int)(447 * 0.667) = 298 px.
		if(isPortrait){
			resizeRatio = (double)mWidth/1080;
		}else{
			resizeRatio = (double)mHeight/1080;
		}
	}

	/**
	 * Each child's top-left corner is looked up by (child count, child index, orientation) and
	 * multiplied by resizeRatio, with the (int) cast truncating. The child's own layout-params
	 * size is then added to get its right and bottom edges.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			int cWidth = 0;
			int cHeight = 0;
			// The left and top offsets start at 0 for each child. With fewer than 2 or more than 9
			// children no case matches, so every child is laid out at the group's top-left corner.
			int cl = 0, ct = 0;
			View childView = getChildAt(i);
			// The raw layout-params values are used as pixel sizes. Children therefore need exact
			// sizes: MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give a right or bottom edge left
			// of or above the start.
			cWidth = childView.getLayoutParams().width;
			cHeight = childView.getLayoutParams().height;

		    // This cast needs every child's layout params to be a MarginLayoutParams, or layout
		    // throws ClassCastException.
		    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)childView.getLayoutParams();
			// The switch is on the total number of children, not the index, so the whole table in
			// use is chosen once per count. The inner switch on i then picks the slot.
			switch (cCount) {
			// With two children, the first sits above the second in portrait (y 584 then 868) and
			// in landscape (y 161 then 445), at the same x.
			case 2:
				/*
				 * 當孩子數量是2時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (447*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (867*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;
			// For counts 3 and 4, the first children share one row above the last child. In
			// portrait they are spaced 286 or 372 reference units apart horizontally.
			case 3:
				/*
				 * 當孩子數量是3時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (261*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (633*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 2:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (681*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (1053*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 2:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;
			case 4:
				/*
				 * 當孩子數量是4時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (161*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (447*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 2:
						cl = (int) (733*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 3:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (581*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (867*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 2:
						cl = (int) (1153*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 3:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;
			// From five children on, the slots surround the last child's centre spot, going
			// clockwise from the top: in portrait top at y 584, right at x 733, bottom at y 1139,
			// left at x 161.
			case 5:
				/*
				 * 當孩子數量是5時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (447*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (733*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 2:
						cl = (int) (447*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 3:
						cl = (int) (161*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 4:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (867*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (1153*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 2:
						cl = (int) (867*resizeRatio);
						ct = (int) (731*resizeRatio);
						break;
					case 3:
						cl = (int) (581*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 4:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;
			case 6:
				/*
				 * 當孩子數量是6時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (447*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (733*resizeRatio);
						// For six children, the side slots use y 781 in portrait and y 343 in
						// landscape, not the 868 or 445 rows that the other counts use.
						ct = (int) (781*resizeRatio);
						break;
					case 2:
						cl = (int) (633*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 3:
						cl = (int) (261*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 4:
						cl = (int) (161*resizeRatio);
						ct = (int) (781*resizeRatio);
						break;
					case 5:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (867*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (1194*resizeRatio);
						ct = (int) (343*resizeRatio);
						break;
					case 2:
						cl = (int) (1053*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 3:
						cl = (int) (681*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 4:
						cl = (int) (541*resizeRatio);
						ct = (int) (343*resizeRatio);
						break;
					case 5:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;
			case 7:
				/*
				 * 當孩子數量是7時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (261*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (633*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 2:
						cl = (int) (733*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 3:
						cl = (int) (633*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 4:
						cl = (int) (261*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 5:
						cl = (int) (161*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 6:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (681*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (1053*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 2:
						// Landscape x values reach 1239 reference units, past 1080. They still fit
						// because landscape scales by the height, so the screen is wider than 1080
						// scaled units.
						cl = (int) (1239*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 3:
						cl = (int) (1053*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 4:
						cl = (int) (681*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 5:
						cl = (int) (495*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 6:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;
			case 8:
				/*
				 * 當孩子數量是8時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (161*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (447*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 2:
						cl = (int) (733*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 3:
						cl = (int) (733*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 4:
						cl = (int) (733*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 5:
						cl = (int) (447*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 6:
						cl = (int) (161*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 7:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (581*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (867*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 2:
						cl = (int) (1153*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 3:
						cl = (int) (1153*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 4:
						cl = (int) (1153*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 5:
						cl = (int) (867*resizeRatio);
						// For eight children, the landscape bottom-centre slot uses y 731, while
						// the bottom-right slot next to it uses y 716.
						ct = (int) (731*resizeRatio);
						break;
					case 6:
						cl = (int) (581*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 7:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;
			case 9:
				/*
				 * 當孩子數量是9時的時候，擺放的位置算法
				 */
				if(isPortrait){
					switch (i) {
					case 0:
						cl = (int) (161*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 1:
						cl = (int) (447*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 2:
						cl = (int) (733*resizeRatio);
						ct = (int) (584*resizeRatio);
						break;
					case 3:
						cl = (int) (733*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 4:
						cl = (int) (733*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 5:
						cl = (int) (447*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 6:
						cl = (int) (161*resizeRatio);
						ct = (int) (1139*resizeRatio);
						break;
					case 7:
						cl = (int) (161*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					case 8:
						cl = (int) (447*resizeRatio);
						ct = (int) (868*resizeRatio);
						break;
					}				
				}else{
					switch (i) {
					case 0:
						cl = (int) (581*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 1:
						cl = (int) (867*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 2:
						cl = (int) (1153*resizeRatio);
						ct = (int) (161*resizeRatio);
						break;
					case 3:
						cl = (int) (1153*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 4:
						cl = (int) (1153*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 5:
						cl = (int) (867*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 6:
						cl = (int) (581*resizeRatio);
						ct = (int) (716*resizeRatio);
						break;
					case 7:
						cl = (int) (581*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					case 8:
						cl = (int) (867*resizeRatio);
						ct = (int) (445*resizeRatio);
						break;
					}				
				}
				break;

			}

			// The right and bottom edges are the scaled start plus the unscaled layout-params
			// size. Only the position follows resizeRatio, so children must be sized for the
			// screen elsewhere.
			int cr = 0, cb = 0;
			cr = cl + cWidth;
			cb = cHeight + ct;
			// The coordinates are relative to this group. A child whose scaled spot plus size goes
			// past the group's bounds is still laid out there.
			childView.layout(cl, ct, cr , cb);
		}
	}

}
