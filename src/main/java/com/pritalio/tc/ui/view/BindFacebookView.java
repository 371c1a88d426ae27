/*
 * Builds a binding form inside a scaled card: a title bar with a back icon, a four-field input
 * block and a bind button. init reads the screen once, derives resizeRatio (width / 1080 in
 * portrait, height / 1080 in landscape) and then sizes every child in design units times that
 * ratio. The input block is an anonymous V2_BaseInputView whose overrides supply the keyboard
 * action, hint name and password flag for each field. The input view, the bind button and the back
 * icon are exposed through getters, and no listeners are set here.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class BindFacebookView extends LinearLayout {

    protected int mWidth, mHeight;

    protected int index;
    protected boolean isPortrait;
    protected boolean isPhone;
    protected EfunScreenUtil mScreen;
    /**
     * Must be an Activity, because init casts it for the screen helper.
     */
    protected Context mContext;
    protected LinearLayout.LayoutParams params = null;

    /**視窗內容與父視窗之間的間隔*/
    protected int marginSize;
    /**以 1080 為基準的縮放比例：直向依螢幕寬度，橫向依螢幕高度計算*/
    public double resizeRatio;
    protected LinearLayout mContainerLayout;
    private ImageView mBindBtn;
    /**
     * The four-field input block built by getInputLayout and exposed by getInputLayoutView.
     */
    private V2_BaseInputView mInputLayoutView;
    private ImageView closeIV;

    public BindFacebookView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BindFacebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Order matters here: resizeRatio is computed before any view is sized, and initButtonViews
     * must run before mBindBtn is added at the end.
     */
    private void init() {

        mScreen = EfunScreenUtil.getInstance((Activity)mContext) ;
        isPortrait = mScreen.isPortrait((Activity)mContext);
        mWidth = mScreen.getPxWidth() ;
        mHeight = mScreen.getPxHeight() ;
        PritalioLogUtil.logD("mWidth = " + mWidth +" mHeight = " +mHeight);
        isPhone = mScreen.isPhone(mContext);
        if (isPortrait){
            resizeRatio = mWidth / 1080.0;
        } else {
            resizeRatio = mHeight /1080.0;
        }

        this.setBackgroundColor(Color.parseColor("#00000000"));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        // Both orientations use the same background image; only the size and top margin differ.
        // Portrait is 983x990 units with 150 units above, and landscape is 980x815 units with 60
        // above. On a 1080x1920 portrait screen the ratio is 1.0, so the card is 983x990 px.
        if (isPortrait){
            params = new LinearLayout.LayoutParams((int) (983 * resizeRatio), (int) (990 * resizeRatio));
            params.topMargin = (int)(150 *resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext,"pic_background"));
        } else {
            params = new LinearLayout.LayoutParams((int) (980 * resizeRatio), (int) (815 * resizeRatio));
            params.topMargin = (int)(60 *resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext,"pic_background"));
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(base, params);

        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        params =  new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        base.addView(mContainerLayout, params);

        RelativeLayout topLayout = genTopBar();
        params =  new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)(20 * resizeRatio);
        mContainerLayout.addView(topLayout, params);

        // The input block wraps its own height and sits 20 units below the title bar.
        mInputLayoutView = getInputLayout();
        params =  new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, (int)(20 * resizeRatio), 0, 0);
        mContainerLayout.addView(mInputLayoutView, params);

        initButtonViews();

        // The bind button is 814x92 units, placed 112 units below the inputs and centered
        // horizontally.
        params =  new LinearLayout.LayoutParams(
                (int)(814 * resizeRatio),
                (int)(92 * resizeRatio));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int)(112 * resizeRatio);
        mContainerLayout.addView(mBindBtn, params);
    }

    private void initButtonViews() {
        mBindBtn = new ImageView(mContext);
        mBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_binding"));
    }

    /**
     * Each override returns entries in the same field order (account, password, confirm password,
     * email), and every array has four of them, matching inputNums.
     */
    private V2_BaseInputView getInputLayout(){
        return new V2_BaseInputView(mContext) {
            @Override
            public int[] setInputImeOptions() {
                // Every field but the last moves focus on with NEXT; the email field ends input
                // with DONE.
                return new int[]{EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
            }

            @Override
            public String[] setInputHints() {
                // These are resource names, not display text.
                return new String[]{"hint_account_v2", "hint_password_v2", "hint_confirn_password", "hint_email"};
            }

            @Override
            public boolean[] passwordTypes() {
                // The password and confirmation fields are masked; the account and email fields
                // are plain.
                return new boolean[]{false, true, true, false};
            }

            @Override
            public int inputNums() {
                return 4;
            }
        };
    }

    /**
     * The title is centered in the bar and the 74x73-unit back icon is pinned 40 units from the
     * left, so the icon's width never shifts the title.
     */
    private RelativeLayout genTopBar(){

        RelativeLayout rtn = new RelativeLayout(mContext);

        TextView textTitle = new TextView(mContext);
        textTitle.setText(EfunResourceUtil.findStringByName(mContext, "title_binding"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        // Given in sp, so this size does not follow resizeRatio.
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rtn.addView(textTitle, params);

        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,"btn_back"));

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                (int)(74 * resizeRatio),
                (int)(73 * resizeRatio));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.setMargins((int) (40 * resizeRatio), 0, 0, 0);
        rtn.addView(closeIV, params1);

        return rtn;
    }

    /**
     * Getters return the live instances in the layout; both constructors run init, so none of them
     * is null once construction returns.
     */
    public V2_BaseInputView getInputLayoutView() {
        return mInputLayoutView;
    }

    public ImageView getBindBtn() {
        return mBindBtn;
    }

    public ImageView getBackIV() {
        return closeIV;
    }
}
