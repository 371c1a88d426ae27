/*
 * Builds, entirely in code, a panel for entering a recommend code: a background card holding a
 * title bar with a back button, a dashed divider, a prompt, an input field, reminder texts and an
 * exchange button. Each constructor calls init, which measures the screen once and derives the
 * scale factors, then calls initPortrait, which builds the whole tree and, through genTopBar, the
 * title bar. No listeners are attached here; callers reach the close button, input field and
 * exchange button through the getters to wire up behavior.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class RecommCodeExchangeView extends LinearLayout{
	protected Context mContext;
	protected EfunScreenUtil mScreen;
	protected boolean isPortrait;
	protected int mWidth;
	protected int mHeight;
	protected boolean isPhone;
	protected int marginSize;
	protected int index;
	private float scale;
	private LayoutParams params;
	private ImageView closeIV,exchangeBtn;
	private TextView chTxt,chTxt0,chTxt1, chTxt2;
	private EditText recommCodeInput;
	/**
	 * Pixels per design pixel for box sizes, margins and button sizes, measured against a
	 * 1080-pixel design edge.
	 */
	public double resizeRatio;

	public RecommCodeExchangeView(Context context) {
		super(context);
		mContext=context;
		init();
	}
	public RecommCodeExchangeView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext=context;
		init();
	}
	private void init(){
		// The context is cast to Activity, so both constructors need an Activity context or this
		// throws ClassCastException.
		mScreen = EfunScreenUtil.getInstance((Activity)mContext);
		isPortrait = mScreen.isPortrait((Activity)mContext);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		isPhone = mScreen.isPhone(mContext);

		// The 1080-pixel short edge is compared to the width in portrait and to the height in
		// landscape; a 720x1280 portrait screen gives 720/1080 ≈ 0.667.
		if (isPortrait) {
			resizeRatio = mWidth / (double)designH_L;
		}else {
			resizeRatio = mHeight / (double)designH_L;
		}
		// Runs for both orientations; the isPortrait branches inside initPortrait pick the sizes.
		initPortrait();
	}

	/**
	 * Also assigns closeIV, so getCloseIV returns null until initPortrait has run.
	 */
	private RelativeLayout genTopBar(){
		RelativeLayout rtn = new RelativeLayout(mContext);
		rtn.setBackgroundColor(Color.TRANSPARENT);
		TextView textTitle = new TextView(mContext);
		textTitle.setText(EfunResourceUtil.findStringByName(mContext, "title_exchange"));
		textTitle.setTextColor(Color.parseColor("#FE9A2C"));
		textTitle.setTextSize(18);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		closeIV = new ImageView(mContext);
		closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
		rtn.addView(textTitle, params);
		// The back button is 74x73 design pixels; at ratio 0.667 that is 49x48 px, with a 20 px
		// left margin.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(74*resizeRatio), (int)(73*resizeRatio));
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.setMargins((int)(30*resizeRatio), 0, 0, 0);

		rtn.addView(closeIV, params1);

		return rtn;

	}
	/**
	 * These constant-initialized final fields are compile-time constants, so init reads 1080 here
	 * even though it runs from the constructor before ordinary field initializers.
	 */
	private final int designH_L = 1080;
	private final int designH_P = 1920;
	private final int imagW_L = 1460;
	private final int imagH_L = 100;
	private final int imagW_P = 990;
	private final int imagH_P = 110;
	private final int btnW_L = 408;
	private final int btnH_L = 140;
	private final int btnW_P = 990;
	private final int btnH_P = 155;

	private void initPortrait(){
		LinearLayout base;

		setBackgroundColor(Color.parseColor("#00000000"));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		base = new LinearLayout(getContext());//產生基礎的view
		base.setOrientation(LinearLayout.VERTICAL);

		if(isPortrait){

			base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
			// The card is 983x791 design pixels in portrait and 1030x769 in landscape, kept in the
			// params field.
			params = new LayoutParams( (int)(983 * resizeRatio), (int)(791 * resizeRatio));
			params.topMargin = (int)(150 * resizeRatio);
		}
		else{
			base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
			params = new LayoutParams((int)(1030 * resizeRatio), (int)(769 * resizeRatio));
			params.topMargin = (int)(60 * resizeRatio);
		}

		params.gravity = Gravity.CENTER_HORIZONTAL;
		this.addView(base, params);

		if(isPortrait){
			// Unlike resizeRatio, text sizes scale by height against a 1920 design in portrait or
			// a 1080 design in landscape; a 1280-tall portrait screen gives 0.667.
			scale = mHeight/(float)designH_P;
		}else{
			scale = mHeight/(float)designH_L;
		}

		marginSize = (int)(40 * scale);

		RelativeLayout topBar = genTopBar();

		// The title bar is 110 design pixels tall and stretches to the card's width.
		LayoutParams lnParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(110*resizeRatio));

		base.addView(topBar, lnParams);


		//设定标题下方分隔的线设定

		View titleBarLine = new View(mContext);
		titleBarLine.setBackgroundResource(BitmapUtil.createDrawable(mContext, "v2_dash"));

		// This local shadows the params field from here on, so the field keeps only the card's
		// layout. The divider is a fixed 5 px tall regardless of screen size.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
		params.setMargins((int)(40*resizeRatio), 0, (int)(40*resizeRatio), 0);
		base.addView(titleBarLine, params);

		LinearLayout imgLLayout = new LinearLayout(mContext);
		imgLLayout.setOrientation(LinearLayout.VERTICAL);
		// Everything below the divider goes into this vertical column, inset 30 design pixels on
		// each side.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins((int)(30*resizeRatio), 0, (int)(30*resizeRatio), 0);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		this.setOrientation(LinearLayout.VERTICAL);
		base.addView(imgLLayout, params);

		LinearLayout chTxtLLayout = new LinearLayout(mContext);

		chTxt = new TextView(mContext);
		chTxt.setPadding(0, 0, 0, 0);
		// Sizes are given in raw pixels and truncated to int; at scale 0.667, 35 becomes 23 px.
		chTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(35 * scale));
		chTxt.setTextColor(Color.parseColor("#989286"));
		chTxt.setMaxLines(1);

		if(isPortrait){
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, (int)(40*resizeRatio), 0, (int)(40*resizeRatio));
		}else{
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, (int)(40*resizeRatio), 0, (int)(40*resizeRatio));
		}

		chTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		chTxt.setText(EfunResourceUtil.findStringByName(mContext, "input_recommend_code_plz"));

		imgLLayout.addView(chTxtLLayout, params);
		chTxtLLayout.addView(chTxt);




		// The input sits inside its own wrapper; the params built next are applied to the wrapper,
		// not to the EditText itself.
		LinearLayout edtLLayout = new LinearLayout(mContext);

		recommCodeInput = new EditText(mContext);

		if(isPortrait){
			recommCodeInput.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
			// The input box is 900x118 design pixels in both orientations.
			params = new LayoutParams((int)(900 * resizeRatio), (int)(118 * resizeRatio));
		}
		else{
			recommCodeInput.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
			params = new LayoutParams((int)(900 * resizeRatio), (int)(118 * resizeRatio));
		}
		recommCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(48 * scale));
		recommCodeInput.setGravity(Gravity.CENTER);
		recommCodeInput.setPadding(0, 0, 0, 0);
		// The 40-design-pixel bottom margin separates the input from the reminder heading.
		params.gravity = Gravity.CENTER;
		params.setMargins(0, 0, 0, (int)(40*resizeRatio));
		imgLLayout.addView(edtLLayout, params);
		edtLLayout.addView(recommCodeInput);

		chTxt0 = new TextView(mContext);
		chTxt0.setPadding(0, 0, 0, 0);
		chTxt0.setText(EfunResourceUtil.findStringByName(mContext, "warm_remind"));
		chTxt0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30 * scale));
		chTxt0.setTextColor(Color.parseColor("#A0A0A0"));
		chTxt0.setMaxLines(1);


		if(isPortrait){
			// This width scales by height-based scale, not resizeRatio: 990 design pixels in
			// portrait, 1460 in landscape.
			params = new LayoutParams((int)(990 * scale), LayoutParams.WRAP_CONTENT);
		}else{
			params = new LayoutParams((int)(1460* scale), LayoutParams.WRAP_CONTENT);
		}
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		imgLLayout.addView(chTxt0, params);


		// Each row is a horizontal LinearLayout: a number label, then the reminder text taking the
		// remaining width.
		LinearLayout chTxt1Layout = new LinearLayout(mContext);
		LinearLayout chTxt2Layout = new LinearLayout(mContext);
		TextView txt1 = new TextView(mContext);
		TextView txt2 = new TextView(mContext);
		txt1.setText("1.");
		txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30 * scale));
		txt1.setTextColor(Color.parseColor("#A0A0A0"));
		txt2.setText("2.");
		txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30 * scale));
		txt2.setTextColor(Color.parseColor("#A0A0A0"));




		chTxt1 = new TextView(mContext);
		chTxt1.setText(EfunResourceUtil.findStringByName(mContext, "remind_rewards_send_to_mail"));
		chTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30 * scale));
		chTxt1.setTextColor(Color.parseColor("#A0A0A0"));
		if(isPortrait){
			// Weight 1 is passed, but the column wraps its content, so the rows take their natural
			// height.
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		}else{
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		}

		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		imgLLayout.addView(chTxt1Layout, params);

		chTxt1Layout.addView(txt1);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		chTxt1Layout.addView(chTxt1, params);

		chTxt2 = new TextView(mContext);
		chTxt2.setText(EfunResourceUtil.findStringByName(mContext, "remind_to_care_mail_full"));
		chTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(30 * scale));
		chTxt2.setTextColor(Color.parseColor("#A0A0A0"));
		// The second reminder may wrap onto several lines, unlike the heading and prompt, which
		// are capped at one line.
		chTxt2.setSingleLine(false);
		if(isPortrait){
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		}else{
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
		}

		params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		imgLLayout.addView(chTxt2Layout, params);

		chTxt2Layout.addView(txt2);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		chTxt2Layout.addView(chTxt2, params);




		if(isPortrait){
			exchangeBtn = new ImageView(mContext);
			exchangeBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_exchange"));

			// The exchange button is 814x92 design pixels with a 40-design-pixel top gap in both
			// orientations.
			params = new LayoutParams((int)(814 * resizeRatio), (int)(92* resizeRatio));
			params.setMargins(0, (int)(40*resizeRatio), 0, 0);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			imgLLayout.addView(exchangeBtn, params);

		}
		else{
			exchangeBtn = new ImageView(mContext);
			exchangeBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_exchange"));

			params = new LayoutParams((int)(814 * resizeRatio), (int)(92 * resizeRatio));
			params.setMargins(0, (int)(40*resizeRatio), 0, 0);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			imgLLayout.addView(exchangeBtn, params);
		}
	}

	/**
	 * Returns the button created in initPortrait; a caller attaches the click handler that submits
	 * the code.
	 */
	public ImageView getExchangeBtn() {
		return exchangeBtn;
	}
	/**
	 * Callers read the entered code from this field; the view itself does not validate or trim it.
	 */
	public EditText getRecommCodeInput(){
		return recommCodeInput;
	}
	public ImageView getCloseIV(){
		return closeIV;
	}
}
