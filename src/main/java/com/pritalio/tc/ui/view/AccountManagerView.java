/*
 * Builds, entirely in code, an account-management panel: a transparent vertical container holding
 * a fixed-size background card with a title bar and a scrolling column of four image buttons.
 * Every size and margin is a value in a 1080-based design layout multiplied by resizeRatio, which
 * init computes from the screen before any view is created. The constructors only store the
 * context and call init, so the whole hierarchy exists once construction returns. The getters then
 * hand out the back icon and the four option buttons, and this class attaches no click handling of
 * its own.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class AccountManagerView extends LinearLayout {

    /**
     * Pixel size of the screen, read from EfunScreenUtil during init; one of the two drives
     * resizeRatio depending on orientation.
     */
    protected int mWidth, mHeight;

    protected int index;
    protected boolean isPortrait;
    protected boolean isPhone;
    protected EfunScreenUtil mScreen;
    /**
     * Stored by the constructors and cast to Activity in init, so this view must be created with
     * an Activity context or construction throws ClassCastException.
     */
    protected Context mContext;
    /**
     * Scratch layout params, reassigned before most addView calls; each child keeps the instance
     * it was added with, so reassigning does not affect views already added.
     */
    protected LinearLayout.LayoutParams params = null;

    /**視窗內容與父視窗之間的間隔*/
    protected int marginSize;
    /**以 1080 為基準的縮放比例：直向依螢幕寬度，橫向依螢幕高度計算*/
    public double resizeRatio;
    /**
     * Inner column filling the background card; the top bar and then the scroll area are stacked
     * in it.
     */
    protected LinearLayout mContainerLayout;
    private ImageView mResetPasswordBtn;
    private ImageView mFreeBindBtn;
    private ImageView mFacebookBindBtn;
    private ImageView closeIV;
    private ImageView mGoogleBindBtn;

    public AccountManagerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AccountManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Reads the screen metrics first because every dimension below depends on resizeRatio. It then
     * builds the card, the inner column, the top bar and the button list in that order;
     * initButtonViews must run before the buttons are added to the list.
     */
    private void init() {

        mScreen = EfunScreenUtil.getInstance((Activity)mContext) ;
        isPortrait = mScreen.isPortrait((Activity)mContext);
        mWidth = mScreen.getPxWidth() ;
        mHeight = mScreen.getPxHeight() ;
        PritalioLogUtil.logD("mWidth = " + mWidth +" mHeight = " +mHeight);
        isPhone = mScreen.isPhone(mContext);
        // Portrait scales by width and landscape by height. For example, a 720x1280 portrait
        // screen gives 720 / 1080 ≈ 0.667, and a 1920x1080 landscape screen gives 1080 / 1080 =
        // 1.0.
        if (isPortrait){
            resizeRatio = mWidth / 1080.0;
        } else {
            resizeRatio = mHeight /1080.0;
        }

        // Fully transparent, so only the card's own background image shows over whatever lies
        // behind this view.
        this.setBackgroundColor(Color.parseColor("#00000000"));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        base.setBackgroundResource(BitmapUtil.createDrawable(mContext,"pic_background"));
        // The card is 980x815 design units; at a ratio of 0.667 that is 653x543 px, because each
        // int cast truncates.
        params = new LinearLayout.LayoutParams(
                (int) (980 * resizeRatio),
                (int) (815 * resizeRatio));

        // The card sits 150 units below the top in portrait and 60 in landscape.
        if (isPortrait) params.topMargin = (int)(150 *resizeRatio);
        else params.topMargin = (int)(60 *resizeRatio);

        this.addView(base, params);

        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        params =  new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        base.addView(mContainerLayout, params);

        RelativeLayout topLayout = genTopBar();
        params =  new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)(20 * resizeRatio);
        mContainerLayout.addView(topLayout, params);

        // Creates the four button views here so they exist before the column below adds them.
        initButtonViews();

        ScrollView scrollView = new ScrollView(mContext);

        LinearLayout subLinearLayout  = new LinearLayout(mContext);
        subLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // One params object is shared by all four buttons, so each is 805x90 units with the same
        // 48-unit gap above it.
        params =  new LinearLayout.LayoutParams(
                (int)(805 * resizeRatio),
                (int)(90 * resizeRatio));
        params.topMargin = (int)(48 * resizeRatio);
        subLinearLayout.addView(mResetPasswordBtn, params);

        subLinearLayout.addView(mFreeBindBtn, params);
        subLinearLayout.addView(mFacebookBindBtn, params);
        subLinearLayout.addView(mGoogleBindBtn, params);
        // The column needs 4 × (48 + 90) = 552 units; the ScrollView keeps every button reachable
        // if that does not fit under the top bar.
        scrollView.addView(subLinearLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params =  new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int)(50 * resizeRatio);
        mContainerLayout.addView(scrollView, params);
    }

    /**
     * Each button is a plain ImageView whose look comes entirely from a named drawable resolved
     * through BitmapUtil; no image source is set, only the background.
     */
    private void initButtonViews() {
        mResetPasswordBtn = new ImageView(mContext);
        mResetPasswordBtn.setPadding(0, (int)(30 * resizeRatio), 0, (int)(30 * resizeRatio));
        mResetPasswordBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_modify_password"));

        mFreeBindBtn = new ImageView(mContext);
        mFreeBindBtn.setPadding(0, (int)(30 * resizeRatio), 0, (int)(30 * resizeRatio));
        mFreeBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_free_binding"));

        mFacebookBindBtn = new ImageView(mContext);
        mFacebookBindBtn.setPadding(0, (int)(30 * resizeRatio), 0, (int)(30 * resizeRatio));
        mFacebookBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_fb_binding"));

        mGoogleBindBtn = new ImageView(mContext);
        mGoogleBindBtn.setPadding(0, (int)(30 * resizeRatio), 0, (int)(30 * resizeRatio));
        mGoogleBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_google_binding"));

    }

    /**
     * The title is centered in the whole RelativeLayout, while the back icon is pinned to the left
     * edge, so the title stays centered regardless of the icon's width.
     */
    private RelativeLayout genTopBar(){

        RelativeLayout rtn = new RelativeLayout(mContext);

        TextView textTitle = new TextView(mContext);
        // Looks up a string resource by name and passes the result to setText.
        textTitle.setText(EfunResourceUtil.findStringIdByName(mContext, "title_view_AccountMng"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        // The one-argument setTextSize uses sp, so this size is not multiplied by resizeRatio.
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rtn.addView(textTitle, params);

        // Assigned to the field here; because both constructors run init, getBackIV never returns
        // null once a caller holds the view.
        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,"btn_back"));

        // The icon is a 74-unit square, vertically centered in the bar and 40 units from its left
        // edge.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                (int)(74 * resizeRatio),
                (int)(74 * resizeRatio));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.setMargins((int) (40 * resizeRatio), 0, 0, 0);
        rtn.addView(closeIV, params1);

        return rtn;
    }

    /**
     * Getters return the same instances that were placed in the layout, so a listener set on them
     * acts on the visible buttons.
     */
    public ImageView getResetPasswordBtn() {
        return mResetPasswordBtn;
    }

    public ImageView getFreeBindBtn() {
        return mFreeBindBtn;
    }

    public ImageView getFacebookBindBtn() {
        return mFacebookBindBtn;
    }

    public ImageView getGoogleBindBtn() {
        return mGoogleBindBtn;
    }

    public void setGoogleBindBtn(ImageView mGoogleBindBtn) {
        this.mGoogleBindBtn = mGoogleBindBtn;
    }

    /**
     * Returns the back icon created in genTopBar.
     */
    public ImageView getBackIV() {
        return closeIV;
    }
}
