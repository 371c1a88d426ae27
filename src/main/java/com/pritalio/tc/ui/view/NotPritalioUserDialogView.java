/*
 * Builds a full-screen dimmed overlay with a centred box. The box holds a message image, an image
 * that links to a login, and an OK button below it. Each height is mHeight times a ratio from
 * Constant.ViewSize chosen by index, and each width is that height times a width ratio. mContext,
 * mWidth, mHeight and index come from BaseRelativeLayout. Callers attach click handling through
 * getEfunLoginView() and getOkView().
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.tc.constant.Constant;
import com.pritalio.tc.ui.view.base.BaseButtonView;
import com.pritalio.tc.ui.view.base.BaseRelativeLayout;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class NotPritalioUserDialogView extends BaseRelativeLayout {
	private ImageView efunLogin; 
	private BaseButtonView btnBg;
	
	public NotPritalioUserDialogView(Context context) {
		super(context);
		init();
	}
	


	public NotPritalioUserDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}



	private void init() {
		View bg = new View(mContext);
		// The alpha byte 0xCD sets a mostly opaque black, which dims whatever lies behind the box.
		bg.setBackgroundColor(0xCD000000);
		
		ImageView bgBox = new ImageView(mContext);
		bgBox.setBackgroundResource(BitmapUtil.createDrawable(mContext,"pop_bg_box"));
		
		btnBg = new BaseButtonView(mContext);
		btnBg.setTitleText(EfunResourceUtil.findStringByName(mContext,"btn_title_ok"));
		btnBg.setBackgroundResource(BitmapUtil.createDrawable(mContext,"pop_btn_bg"));
		// This is called after the title and background are set, so the button redraws with both.
		btnBg.invalidateView();
		
		ImageView txt = new ImageView(mContext);
		txt.setBackgroundResource(BitmapUtil.createDrawable(mContext,"pop_txt"));
		
		efunLogin = new ImageView(mContext);
		efunLogin.setBackgroundResource(BitmapUtil.createDrawable(mContext,"no_user_pop_efun_login_selecter"));
		
		LayoutParams params = new LayoutParams(mWidth,mHeight);
		params.addRule(CENTER_IN_PARENT);
		addView(bg,params);

		LinearLayout lnLayout = new LinearLayout(mContext);
		lnLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout raLayout = new RelativeLayout(mContext);
		// For example, if mHeight is 1000 and the height ratio is 0.5, the box is 500 px tall and
		// its width is 500 times the width ratio.
		int height = (int)(mHeight * Constant.ViewSize.POP_BG_BOX_HEIGHT[index]);
		int width = (int)(height * Constant.ViewSize.POP_BG_BOX_WIDTH[index]);
		LayoutParams params1 = new LayoutParams(width,height);
		params1.addRule(CENTER_IN_PARENT);
		raLayout.addView(bgBox,params1);
		
     	height = (int)(mHeight * Constant.ViewSize.POP_TXT_HEIGHT[index]);
		width = (int)(height * Constant.ViewSize.POP_TXT_WIDTH[index]);
		LayoutParams params2 = new LayoutParams(width,height);
		params2.addRule(CENTER_IN_PARENT);
		raLayout.addView(txt,params2);

		int pHeight = (int)(mHeight * Constant.ViewSize.POP_BG_BOX_HEIGHT[index]);
		int pWidth = (int)(pHeight * Constant.ViewSize.POP_BG_BOX_WIDTH[index]);
		height = (int)(mHeight * Constant.ViewSize.POP_LINK_EFUN_LOGIN_HEIGHT[index]);
		width = (int)(height * Constant.ViewSize.POP_LINK_EFUN_LOGIN_WIDTH[index]);
		LayoutParams params3 = new LayoutParams(width,height);
		// Margins of 62% of the box width and 58% of the box height put the link image at a fixed
		// spot on the box artwork, whatever the screen size. This works because raLayout is sized
		// to exactly pWidth by pHeight.
		params3.setMargins((int)(pWidth*0.62), (int)(pHeight*0.58), 0, 0);
		raLayout.addView(efunLogin,params3);

		height = (int)(mHeight * Constant.ViewSize.POP_BG_BOX_HEIGHT[index]);
		width = (int)(height * Constant.ViewSize.POP_BG_BOX_WIDTH[index]);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width,height);
		// raLayout gets the same size as the box image, so the centred message and the link
		// margins are measured against the box.
		lnLayout.addView(raLayout,lParams);

		height = (int)(mHeight * Constant.ViewSize.POP_BTN_BG_HEIGHT[index]);
		width = (int)(height * Constant.ViewSize.POP_BTN_BG_WIDTH[index]);
		LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(width,height);
		lnLayout.addView(btnBg,lParams1);

		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params4.addRule(CENTER_IN_PARENT);
		addView(lnLayout,params4);
	}
	
	public View getEfunLoginView(){
		return efunLogin;
	}

	public View getOkView(){
		return btnBg;
	}
}
