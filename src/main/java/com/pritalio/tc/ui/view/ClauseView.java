/*
 * Builds a terms dialog body: a vertical container with a scrollable black text area above a
 * centered row holding confirm and cancel buttons, plus the title bar definition for this screen.
 * Every size comes from the inherited mHeight or mWidth multiplied by per-index ratio tables in
 * Constant.ViewSize. The text view and both buttons are reached through getters, so their content
 * and click handling are set from outside.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.constant.Constant;
import com.pritalio.tc.ui.view.base.BaseButtonView;
import com.pritalio.tc.ui.view.base.BaseFrameLayout;
import com.pritalio.tc.ui.view.base.BaseTitleView;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class ClauseView extends BaseFrameLayout {
	private TextView mClauseContentView;
	private BaseButtonView mSureBtn,mCancelBtn;
	private ScrollView mScrollView;
	public ClauseView(Context context) {
		super(context);
		init();
	}
	public ClauseView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	private void init() {
		// Buttons have to exist before the button row below adds them, since adding a null child
		// to a ViewGroup fails.
		initButtonViews();
		int height = (int) (mHeight*Constant.ViewSize.COMMON_BUTTON_HEIGHT[index]);
		// Button width is half of height times the width ratio, e.g. a height of 80 with a ratio
		// of 3 gives 120 px.
		int width = (int) (height*Constant.ViewSize.COMMON_BUTTON_WIDTH[index]/2);
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		mScrollView = new ScrollView(mContext);
		// Weight 1 with WRAP_CONTENT lets the scroll view take whatever height the button row
		// leaves, so long text scrolls and does not push the buttons off screen.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mContainerLayout.addView(mScrollView, params);
		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(marginSize/2, marginSize/2, marginSize/2, marginSize/2);
		// Both buttons share one params instance, so they get the same size and half margins;
		// params is later replaced with new objects, not modified, so this instance stays as set
		// here.
		buttonLayout.addView(mSureBtn, params);
		buttonLayout.addView(mCancelBtn, params);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mContainerLayout.addView(buttonLayout, params);
		/*设置clause*/
		LinearLayout contentLayout = new LinearLayout(mContext);
		// The text column is 80% of mWidth and centered, e.g. 1000 px gives 800 px.
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams((int)(mWidth*0.8), FrameLayout.LayoutParams.MATCH_PARENT);
		scrollParams.gravity = Gravity.CENTER_HORIZONTAL;
		mScrollView.addView(contentLayout, scrollParams);
		mClauseContentView = new TextView(mContext);
		mClauseContentView.setTextColor(Color.BLACK);
		mClauseContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(marginSize, marginSize, marginSize, marginSize);
		contentLayout.addView(mClauseContentView, params);
		// The background goes on the scroll view only, so it frames the text area and not the
		// buttons.
		mScrollView.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_clause_bg"));
	}
	/**
	 * Creates both buttons with localized titles and the same background, calling invalidateView
	 * after title and background are set.
	 */
	private void initButtonViews() {
		int height = (int) (mHeight*Constant.ViewSize.COMMON_BUTTON_HEIGHT[index])/2;
		int i = (int) (height*Constant.ViewSize.COMMON_BUTTON_CLAUSE_SURE_WIDTH[index]);
		mSureBtn = new BaseButtonView(mContext);
		mSureBtn.setTitleText(EfunResourceUtil.findStringByName(mContext,
				"btn_title_ok"));
		mSureBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"btn_bg"));
		mSureBtn.invalidateView();

		i = (int) (height*Constant.ViewSize.COMMON_BUTTON_CLAUSE_CANCEL_WIDTH[index]);
		mCancelBtn = new BaseButtonView(mContext);
		mCancelBtn.setTitleText(EfunResourceUtil.findStringByName(mContext,
				"btn_title_cancel"));
		mCancelBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"btn_bg"));
		mCancelBtn.invalidateView();
	}
	
	@Override
	public BaseTitleView getTitleView() {
		// width and height are scratch fields shared by the three size methods; each method
		// overwrites both before returning a new array, so call order does not matter.
		return new BaseTitleView(mContext) {
			int width = 0;
			int height = 0;

			@Override
			public String titleText() {
				return EfunResourceUtil.findStringByName(mContext,
						"title_view_clause");
			}

			@Override
			public String titleName() {
				// This title view supplies no title name.
				return null;
			}

			@Override
			public int[] getTitleSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				// Title width scales from its own height, keeping the title image's proportions.
				width = (int) (height * Constant.ViewSize.TITLE_CLAUSE_WIDTH[index]);
				return new int[] { width, height };
			}

			@Override
			public int[] getBackSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
				// The back icon is square, its side taken from the height ratio.
				width = height;
				return new int[] { width, height };
			}

			@Override
			public int[] getSetSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
				width = height;
				return new int[] { width, height };
			}

			@Override
			public boolean hasSetButton() {
				// No set button is shown on this screen.
				return false;
			}
		};
	}
	
	public BaseButtonView getSureBtn() {
		return mSureBtn;
	}
	public BaseButtonView getCancelBtn() {
		return mCancelBtn;
	}
	public TextView getClauseContentView(){
		return mClauseContentView;
	}
}
