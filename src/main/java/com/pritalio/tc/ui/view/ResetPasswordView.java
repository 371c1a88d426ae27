/*
 * Builds a password-change form in code on the same 1080-pixel design grid: a centred card with a
 * title bar and back icon, a four-field input block and a modify button. init(), which both
 * constructors call, reads the screen size first and then stacks the title bar, inputs and button
 * into the card in that order. The input block is an anonymous V2_BaseInputView whose overrides
 * describe the fields by position. The owner reaches the inputs, button and back icon through the
 * getters; no listeners are attached here.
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

public class ResetPasswordView extends LinearLayout{
    protected Context mContext;
    protected int index;
    protected EfunScreenUtil mScreen;
    protected int mWidth;
    protected int mHeight;
    protected boolean isPhone;
    protected LinearLayout mContainerLayout;
    public double resizeRatio;
    protected LinearLayout.LayoutParams params = null;
    protected int marginSize;

    private ImageView mResetPasswordBtn;
    private V2_BaseInputView mInputLayoutView;
    private ImageView closeIV;

    protected boolean isPortrait;

    public ResetPasswordView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ResetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){

        // The context is cast to Activity, so this view cannot be built from any other Context
        // type.
        mScreen = EfunScreenUtil.getInstance((Activity) mContext);
        isPortrait = mScreen.isPortrait((Activity) mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();

        PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);

        isPhone = mScreen.isPhone(mContext);

        // Scales from the short side over 1080; e.g. a landscape height of 1080 gives exactly 1.0,
        // so design pixels equal screen pixels.
        if (isPortrait) {
            resizeRatio = mWidth / 1080.0;
        } else {
            resizeRatio = mHeight / 1080.0;
        }

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        final LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        if(isPortrait) {
            params = new LinearLayout.LayoutParams((int) (983 * resizeRatio), (int) (990 * resizeRatio));
            params.topMargin = (int) (150 * resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        }else{
            // The landscape card is shorter (815 against 990 design px) and has a smaller top
            // margin (60 against 150).
            params = new LinearLayout.LayoutParams((int) (981 * resizeRatio), (int) (815 * resizeRatio));
            params.topMargin = (int) (60 * resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        }
        params.gravity=Gravity.CENTER_HORIZONTAL;
        addView(base, params);

        mContainerLayout = new LinearLayout(mContext);

        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);


        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        base.addView(mContainerLayout, params);

        RelativeLayout topLayout = genTopBar();
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (20 * resizeRatio);
        mContainerLayout.addView(topLayout, params);

        mInputLayoutView = getInputLayout();
        params = new LinearLayout.LayoutParams((int)(LinearLayout.LayoutParams.MATCH_PARENT),
                (int)(LinearLayout.LayoutParams.WRAP_CONTENT));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0,(int)(20 * resizeRatio),0,0);
        mContainerLayout.addView(mInputLayoutView, params);

        initButtonViews();

        // The button is 810x90 design px and sits 115 design px below the inputs.
        params=new LinearLayout.LayoutParams((int)(810 *resizeRatio),(int)(90*resizeRatio));
        params.gravity=Gravity.CENTER_HORIZONTAL;
        params.topMargin=(int)(115* resizeRatio);
        mContainerLayout.addView(mResetPasswordBtn,params);

    }


    private void initButtonViews() {
        // A plain ImageView serves as the button and its drawable is its only content. No click
        // handling is set here, so the owner wires it through getResetPasswordBtn().
        mResetPasswordBtn =new ImageView(mContext);
        mResetPasswordBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_modify"));
    }

    /**
     * The four overrides are parallel: entry i of each array describes field i. Field 0 is the
     * account (plain text, Next), and fields 1 to 3 are the old, new and confirm-new passwords
     * (masked), the last ending with Done. inputNums() returns 4 to match the array lengths, so
     * changing the field count means changing all four overrides together.
     */
    private V2_BaseInputView getInputLayout() {
        return new V2_BaseInputView(mContext) {

            @Override
            public int[] setInputImeOptions() {
                return new int[]{EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT,
                        EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
            }

            @Override
            public String[] setInputHints() {
                return new String[]{"hint_account_v2", "hint_old_password",
                        "hint_new_password", "hint_confirm_new_password"};
            }

            @Override
            public boolean[] passwordTypes() {
                return new boolean[]{false, true, true, true};
            }

            @Override
            public int inputNums() {
                return 4;
            }
        };
    }

    /**
     * Same layout as the registration title bar, but the title is set from a resource id and the
     * back icon is 74x73 design px; this method also assigns closeIV.
     */
    private RelativeLayout genTopBar() {
        RelativeLayout rtn = new RelativeLayout(mContext);

        rtn.setBackgroundColor(Color.TRANSPARENT);



        TextView textTitle = new TextView(mContext);
        textTitle
                .setText(EfunResourceUtil.findStringIdByName(mContext, "btn_title_reset_password"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rtn.addView(textTitle, params);

        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
        params = new RelativeLayout.LayoutParams((int) (74 * resizeRatio), (int) (73 * resizeRatio));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins((int) (40 * resizeRatio), 0, 0, 0);
        rtn.addView(closeIV, params);


        return rtn;

    }

    /**
     * Returns the input block; its field values are read through V2_BaseInputView rather than
     * through this class.
     */
    public V2_BaseInputView getInputLayoutView(){
        return mInputLayoutView;
    }

    public ImageView getResetPasswordBtn() {
        return mResetPasswordBtn;
    }

    public ImageView getBackIV() {
        return closeIV;
    }
}
