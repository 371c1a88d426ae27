/*
 * Builds a scaled login panel in code, with a logo and settings row, account and password fields
 * filled from stored values, a login button, a divider, and a row of optional third-party buttons
 * followed by forgot-password and register links. Every size is a design-pixel constant multiplied
 * by resizeRatio. That ratio is computed once in init() before any child is built. init() runs the
 * helper builders in a fixed order, and initButtonViews() must run before addThirdLogin() because
 * it fills the map that addThirdLogin() reads. Callers attach their own behaviour through the
 * getters, which return the views created here.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.control.ThirdPlatformControl;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class LoginView extends LinearLayout {
	protected Context mContext;
	private V2_BaseInputView mInputLayoutView;
	private ImageView mLoginBtn;
	private ImageView mFacebookBtn;
	private ImageView mFreeBtn;
	private ImageView googleBtn;
	private ImageView registerIV, retrieveIV;
	protected LinearLayout registerIvLayout;
	protected LinearLayout retrieveIvLayout;
	protected RelativeLayout SetIvLayout;
	private EditText editAccount;
	private EditText editPassword;
	protected boolean isPortrait;
	protected EfunScreenUtil mScreen;
	protected boolean isPhone;
	protected int mWidth;
	protected int mHeight;
	protected int index;
	private Map<Integer, ImageView> map;
	protected int marginSize;
	/**
	 * Screen pixels per design pixel, taken from the shorter side against 1080. It is set before
	 * any child view is sized, so every later size depends on it.
	 */
	public double resizeRatio;

	public LoginView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		mScreen = EfunScreenUtil.getInstance((Activity) mContext);
		isPortrait = mScreen.isPortrait((Activity) mContext);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);
		isPhone = mScreen.isPhone(mContext);
		// Scale against a 1080px reference on the shorter screen side
		if (isPortrait) {
			// For example, a 720x1280 portrait screen gives 720 / 1080 = 0.667, so the 979x815
			// panel becomes 652x543 px.
			resizeRatio = mWidth / 1080.0;
		} else {
			resizeRatio = mHeight / 1080.0;
		}
		setGravity(Gravity.CENTER);
		LinearLayout base = new LinearLayout(getContext());
		base.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"pic_background"));
		LayoutParams params = new LayoutParams((int) (resizeRatio * 979),
				(int) (resizeRatio * 815));
		addView(base, params);
		LinearLayout mContainerLayout = new LinearLayout(mContext);
		mContainerLayout.setOrientation(VERTICAL);

		// Children stack vertically in call order: the logo row, then the input fields, then the
		// login button, the divider text and the third-party row.
		initTopLayout(mContainerLayout);
		initPritalioLoginArea(mContainerLayout);
		// This must come before the login button is added and before addThirdLogin(), since it
		// creates mLoginBtn and fills map.
		initButtonViews();
		LayoutParams params1 = new LayoutParams((int) (resizeRatio * 805),
				(int) (resizeRatio * 85));
		params1.setMargins(0, marginSize, 0, marginSize);
		params1.gravity = Gravity.CENTER_HORIZONTAL;
		// This replaces the top margin set by setMargins just above. Only the bottom margin keeps
		// marginSize.
		params1.topMargin = (int) (30 * resizeRatio);
		mContainerLayout.addView(mLoginBtn, params1);

		initOtherLoginText(mContainerLayout);
		LinearLayout third_login_Layout = new LinearLayout(mContext);
		// If no third-party button is enabled, addThirdLogin returns without adding anything. The
		// empty row is still added, so the forgot and register links still show.
		addThirdLogin(third_login_Layout, map);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER_HORIZONTAL;
		params2.topMargin = 5;
		mContainerLayout.addView(third_login_Layout, params2);
		retrieveIV = new ImageView(mContext);
		retrieveIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"btn_forget_password"));
		registerIV = new ImageView(mContext);
		registerIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"btn_register"));
		LinearLayout login_retrieve_Layout = new LinearLayout(mContext);
		login_retrieve_Layout.setOrientation(HORIZONTAL);
		login_retrieve_Layout.setGravity(Gravity.CENTER_VERTICAL);
		retrieveIvLayout = new LinearLayout(mContext);
		LayoutParams params3 = new LayoutParams((int) (228 * resizeRatio),
				(int) (114 * resizeRatio));
		params3.gravity = Gravity.CENTER_VERTICAL;
		params3.leftMargin = (int) (25 * resizeRatio);
		// The wrapper is a larger tap area (228x114 around a 228x46 image), and it forwards the
		// tap to the image's own click handling.
		retrieveIvLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				retrieveIV.performClick();
			}
		});
		login_retrieve_Layout.addView(retrieveIvLayout, params3);
		registerIvLayout = new LinearLayout(mContext);
		LayoutParams params4 = new LayoutParams((int) (185 * resizeRatio),
				(int) (114 * resizeRatio));
		params4.gravity = Gravity.CENTER_VERTICAL;
		params4.leftMargin = (int) (25 * resizeRatio);
		registerIvLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				registerIV.performClick();
			}
		});
		login_retrieve_Layout.addView(registerIvLayout, params4);
		LayoutParams params5 = new LayoutParams((int) (228 * resizeRatio),
				(int) (46 * resizeRatio));
		params5.gravity = Gravity.CENTER_VERTICAL;
		retrieveIvLayout.addView(retrieveIV, params5);
		LayoutParams params6 = new LayoutParams((int) (185 * resizeRatio),
				(int) (46 * resizeRatio));
		params6.gravity = Gravity.CENTER_VERTICAL;
		registerIvLayout.addView(registerIV, params6);
		LayoutParams params7 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params7.gravity = Gravity.CENTER_VERTICAL;
		// The forgot and register links go into the same horizontal row as the third-party
		// buttons, after them.
		third_login_Layout.addView(login_retrieve_Layout, params7);
		base.addView(mContainerLayout);
	}

	/**
	 * Builds a row 136 design px tall. It holds the logo and, in an inner layout aligned to the
	 * end, a 136x136 touch area for the settings icon.
	 */
	private void initTopLayout(LinearLayout containerLayout) {
		RelativeLayout mTopLayout = new RelativeLayout(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (136 * resizeRatio));
		params.topMargin = (int) (20 * resizeRatio);
		containerLayout.addView(mTopLayout, params);
		ImageView topLogo = new ImageView(mContext);
		topLogo.setImageResource(BitmapUtil.createDrawable(mContext,
				"pic_logo"));
		RelativeLayout.LayoutParams r_params = new RelativeLayout.LayoutParams(
				(int) (302 * resizeRatio), (int) (136 * resizeRatio));
		// 338 + 302/2 = 489, which is about half of the 979-wide panel, so this margin centres the
		// logo horizontally.
		r_params.leftMargin = (int) (338 * resizeRatio);
		mTopLayout.addView(topLogo, r_params);
		RelativeLayout topSettingLayout = new RelativeLayout(mContext);
		topSettingLayout.setGravity(Gravity.END);
		r_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		r_params.rightMargin = (int) (40 * resizeRatio);
		mTopLayout.addView(topSettingLayout, r_params);
		SetIvLayout = new RelativeLayout(mContext);
		r_params = new RelativeLayout.LayoutParams((int) (136 * resizeRatio),
				(int) (136 * resizeRatio));
		topSettingLayout.addView(SetIvLayout, r_params);
		ImageView settingIV = new ImageView(mContext);
		settingIV.setImageResource(BitmapUtil.createDrawable(mContext,
				"btn_enactment"));
		r_params = new RelativeLayout.LayoutParams((int) (60 * resizeRatio),
				(int) (60 * resizeRatio));
		// The 60x60 icon sits in the top-right corner of its 136x136 touch area. SetIvLayout is
		// that whole area, and getSetIV() returns it.
		r_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		r_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		SetIvLayout.addView(settingIV, r_params);
	}

	/**
	 * Adds two rows, account and password, each a label followed by an EditText. Both fields get
	 * the same styling, a 60-character limit and a prefilled value from the "PritaLio.db" store.
	 */
	private void initPritalioLoginArea(LinearLayout containerLayout) {
		LinearLayout pritalioLoginArea = new LinearLayout(mContext);
		pritalioLoginArea.setOrientation(LinearLayout.VERTICAL);
		containerLayout.addView(pritalioLoginArea);
		LinearLayout account = new LinearLayout(mContext);
		TextView textAccount = new TextView(mContext);
		textAccount.setText(EfunResourceUtil.findStringByName(mContext,
				"text_login_account"));
		textAccount.setTextColor(Color.parseColor("#FE9A2C"));
		account.addView(textAccount);
		editAccount = new EditText(mContext);
		editAccount.setHint(EfunResourceUtil.findStringByName(mContext,
				"hint_account"));
		// Sends the keyboard action to the next field, the password, which uses DONE instead.
		editAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		editAccount.setSingleLine(true);
		editAccount.setTextColor(Color.parseColor("#212121"));
		editAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (36 * resizeRatio));
		editAccount.setHintTextColor(Color.parseColor("#AAAAAA"));
		editAccount.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"bg_edittext"));
		editAccount.setPadding((int) (50 * resizeRatio), 0, 0, 0);
		InputFilter[] filters = new InputFilter[1];
		// setFilters replaces any filters already set, so the only limit is 60 characters. The
		// filter also trims the prefilled text set below.
		filters[0] = new InputFilter.LengthFilter(60);
		editAccount.setFilters(filters);
		editAccount.setText(EfunDatabase.getSimpleString(mContext,
				"PritaLio.db", "LOGIN_USERNAME"));
		// This LayoutParams object is shared by both EditTexts, and layoutParams is shared by both
		// rows, so the two fields always get the same size and margins.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (75 * resizeRatio));
		account.addView(editAccount, params);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) (70 * resizeRatio),
				(int) (42 * resizeRatio), (int) (80 * resizeRatio), 0);
		pritalioLoginArea.addView(account, layoutParams);
		LinearLayout password = new LinearLayout(mContext);
		TextView textPassword = new TextView(mContext);
		textPassword.setText(EfunResourceUtil.findStringByName(mContext,
				"text_login_password"));
		textPassword.setTextColor(Color.parseColor("#FE9A2C"));
		password.addView(textPassword);
		editPassword = new EditText(mContext);
		editPassword.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"bg_edittext"));
		editPassword.setHint(EfunResourceUtil.findStringByName(mContext,
				"hint_password"));
		editPassword.setSingleLine(true);
		editPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The password variation masks the characters on screen. Without TYPE_CLASS_TEXT the
		// variation would have no class to apply to.
		editPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editPassword.setTextColor(Color.parseColor("#212121"));
		editPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (36 * resizeRatio));
		editPassword.setHintTextColor(Color.parseColor("#AAAAAA"));
		editPassword.setPadding((int) (50 * resizeRatio), 0, 0, 0);
		InputFilter[] filters2 = new InputFilter[1];
		filters2[0] = new InputFilter.LengthFilter(60);
		editPassword.setFilters(filters2);
		editPassword.setText(EfunDatabase.getSimpleString(mContext,
				"PritaLio.db", "LOGIN_PASSWORD"));
		password.addView(editPassword, params);
		pritalioLoginArea.addView(password, layoutParams);
	}

	/**
	 * Adds the divider row: a dashed line, the "other login" label and another dashed line, with
	 * margins that set it apart from the login button above and the buttons below.
	 */
	private void initOtherLoginText(LinearLayout containerLayout) {
		LinearLayout textContainer = new LinearLayout(mContext);
		textContainer.setOrientation(LinearLayout.HORIZONTAL);
		View leftLine = new View(mContext);
		leftLine.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"v2_dash"));
		// A software layer is used so the dashed background drawable is drawn by the software
		// renderer.
		leftLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// A width of WRAP_CONTENT with weight 1 lets the two lines share the space left beside the
		// label equally, each 5 px tall.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 5, 1);
		params.gravity = Gravity.CENTER_VERTICAL;
		textContainer.addView(leftLine, params);
		TextView tempText = new TextView(mContext);
		// findStringIdByName returns a resource id, so this calls the setText(int) overload.
		tempText.setText(EfunResourceUtil.findStringIdByName(mContext,
				"label_other_login"));
		tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (30 * resizeRatio));
		tempText.setTextColor(Color.parseColor("#D8D9DA"));
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		textContainer.addView(tempText, params1);
		View rightLine = new View(mContext);
		rightLine.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"v2_dash"));
		rightLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, 5, 1);
		params2.gravity = Gravity.CENTER_VERTICAL;
		textContainer.addView(rightLine, params2);
		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params3.topMargin = (int) (38 * resizeRatio);
		params3.bottomMargin = (int) (54 * resizeRatio);
		params3.leftMargin = (int) (40 * resizeRatio);
		params3.rightMargin = (int) (40 * resizeRatio);
		containerLayout.addView(textContainer, params3);
	}

	/** 
	 * 添加第三方登录 
	 * @param itemGroup  按钮容器
	 * @param buttonMap  第三方登录
	 */
	private void addThirdLogin(LinearLayout itemGroup,
			Map<Integer, ImageView> buttonMap) {
		// A null or empty map leaves itemGroup empty. The caller still adds itemGroup to the
		// layout.
		if (buttonMap == null || buttonMap.isEmpty()) {
			return;
		}
		itemGroup.setOrientation(LinearLayout.HORIZONTAL);
		// One LayoutParams instance serves every button, so all of them are 114x114 design px with
		// a 35 px left gap.
		LayoutParams loginItemParams = new LayoutParams(
				(int) (resizeRatio * 114), (int) (resizeRatio * 114));
		// 重新设置子控件的显示位置方法
		if (isPhone) {
			loginItemParams.setMargins((int) (resizeRatio * 35), 0, 0, 0);
		} else {
			loginItemParams.setMargins((int) (resizeRatio * 35), 0, 0, 0);
		}
		itemGroup.setOrientation(LinearLayout.HORIZONTAL);
		// map is a LinkedHashMap, so the buttons appear in insertion order: Facebook, then Google,
		// then free login, for whichever are enabled.
		for (Entry<Integer, ImageView> entity : buttonMap.entrySet()) {
			if (entity.getValue() != null)
				itemGroup.addView(entity.getValue(), loginItemParams);
		}
	}

	/**
	 * Creates the login button and, for each third-party flag equal to 0, creates that button and
	 * adds it to map under the next key from 1. For example, with Facebook off and the other two
	 * on, Google gets key 1 and free login gets key 2. Disabled buttons stay null, so their
	 * getters return null.
	 */
	private void initButtonViews() {
		mLoginBtn = new ImageView(mContext);
		mLoginBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext,
				"btn_login"));
		int buttonCount = 0;
		map = new LinkedHashMap<Integer, ImageView>();
		// facebook 按钮
		if (ThirdPlatformControl.instance().getIsFacebookBtnVisible() == 0) {
			buttonCount++;
			mFacebookBtn = new ImageView(mContext);
			mFacebookBtn.setBackgroundResource(BitmapUtil.createDrawable(
					mContext, "btn_fb_login"));
			map.put(buttonCount, mFacebookBtn); // 将显示的第三方登录按钮添加到Map
		}
		// Google 按钮
		if (ThirdPlatformControl.instance().getIsGoogleBtnVisible() == 0) {
			buttonCount++;
			googleBtn = new ImageView(mContext);
			googleBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"btn_google_login"));
			map.put(buttonCount, googleBtn); // 将显示的第三方登录按钮添加到Map
		}
		// 确定 免费登录按钮是否存在
		if (ThirdPlatformControl.instance().getIsMacBtnVisible() == 0) {
			buttonCount++;
			mFreeBtn = new ImageView(mContext);
			mFreeBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext,
					"btn_free_login"));
			map.put(buttonCount, mFreeBtn); // 将显示的第三方登录按钮添加到Map
		}
		PritalioLogUtil.logD("显示的第三方登录按钮： " + buttonCount);
	}

	public V2_BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}

	public ImageView getLoginBtn() {
		return mLoginBtn;
	}

	public ImageView getFacebookBtn() {
		return mFacebookBtn;
	}

	public ImageView getFreeBtn() {
		return mFreeBtn;
	}

	/**
	 * This returns the wider wrapper layout, not the inner image, so a listener set here covers
	 * the whole tap area.
	 */
	public View getRetrieveIV() {
		return retrieveIvLayout;
	}

	public View getRegisterIV() {
		return registerIvLayout;
	}

	public ImageView getGoogleBtn() {
		return googleBtn;
	}

	public View getSetIV() {
		return SetIvLayout;
	}

	public EditText getEditAccount() {
		return editAccount;
	}

	public EditText getEditPassword() {
		return editPassword;
	}
}
