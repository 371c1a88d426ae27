/*
 * Builds a transparent vertical overlay holding a centered background panel, with a top bar
 * (centered title, back icon on the left, close icon on the right) and a WebView beneath it. All
 * pixel sizes are design values for a 1080px reference, scaled by resizeRatio, which init takes
 * from screen width in portrait and height in landscape. The WebView and both icons are exposed
 * through getters, so page loading and click handling happen outside this class.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.ui.view.base.BaseLinearLayout;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class GameServerAnnounceView extends BaseLinearLayout {
	protected Context mContext;
	private WebView webView;
	private ImageView closeIV;
	private ImageView goBackBtn;
	private LinearLayout.LayoutParams params;
	public double resizeRatio;//用以适配
	protected boolean isPortrait;
	protected boolean isPhone;
	protected EfunScreenUtil mScreen;
	protected int index, mWidth, mHeight;
	public GameServerAnnounceView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	/**
	 * The context is cast to Activity, so it must be one. resizeRatio must be set before genTopBar
	 * and the sizes below read it.
	 */
	public void init(){
		mScreen = EfunScreenUtil.getInstance((Activity)mContext);
		isPortrait = mScreen.isPortrait((Activity)mContext);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		isPhone = mScreen.isPhone(mContext);
		// layout sizes below are designed for a 1080px reference dimension
		if(isPortrait){
			// E.g. a 720 px wide portrait screen gives a ratio of about 0.667.
			resizeRatio = (double)mWidth/1080.0;
		}else{
			resizeRatio = (double)mHeight/1080.0;
		}
		// Fully transparent, so only the base panel is visible.
		setBackgroundColor(Color.parseColor("#00000000"));
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout base = new LinearLayout(getContext());
		base.setOrientation(VERTICAL);
		if (isPortrait) {
			base.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"pic_background"));
			params = new LayoutParams(
					(int) (983 * resizeRatio), 
					(int) (1060 * resizeRatio));
			params.topMargin = (int) (150 * resizeRatio);
		} else {
			base.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"pic_background"));
			params = new LayoutParams(
					(int) (1030 * resizeRatio),
					(int) (962 * resizeRatio));
			params.topMargin = (int) (60 * resizeRatio);
		}
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(base, params);
		setOrientation(VERTICAL);
		RelativeLayout topBar = genTopBar();
		LinearLayout.LayoutParams lnParams =
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(resizeRatio * 110));
		base.addView(topBar, lnParams);
		webView = new WebView(mContext);
		if(isPortrait){
			// Bar 110 plus margin 20 plus WebView 900 is 1030, within the 1060 portrait panel; in
			// landscape 110 + 20 + 800 = 930 fits the 962 panel.
			lnParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(resizeRatio * 900));
		}else{
			lnParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(resizeRatio * 800));
		}
		lnParams.topMargin = (int)(resizeRatio * 20);
		lnParams.leftMargin = (int)(resizeRatio * 15);
		lnParams.rightMargin = (int)(resizeRatio * 15);
		base.addView(webView , lnParams);
	}
	/**
	 * Also assigns closeIV and goBackBtn, which the getters return; both icons are 74 x 73 design
	 * px, inset 30 from their edge.
	 */
	private RelativeLayout genTopBar(){
		RelativeLayout rtn = new RelativeLayout(mContext);
		rtn.setBackgroundColor(Color.TRANSPARENT);
		TextView textTitle = new TextView(mContext);
		textTitle.setText(EfunResourceUtil.findStringByName(mContext,"title_announce"));
		textTitle.setTextColor(Color.parseColor("#FE9A2C"));
		// setTextSize(float) takes sp units, so the title text is not scaled by resizeRatio.
		textTitle.setTextSize(18);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rtn.addView(textTitle , params);
		closeIV = new ImageView(mContext);
		closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_close"));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				(int)(74 * resizeRatio), 
				(int)(73 * resizeRatio));
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.setMargins(0, 0, (int)(30 * resizeRatio), 0);
		rtn.addView(closeIV , params1);
		goBackBtn = new ImageView(mContext);
		goBackBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				(int)(74 * resizeRatio), 
				(int)(73 * resizeRatio));
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params2.setMargins((int)(30 * resizeRatio), 0, 0, 0);
		rtn.addView(goBackBtn , params2);
		return rtn;
	}
	
	public ImageView getCloseIV(){
		return closeIV;
	}
	public WebView getWebView(){
		return webView;
	}
	public ImageView getGoBackBtn(){
		return goBackBtn;
	}
}
