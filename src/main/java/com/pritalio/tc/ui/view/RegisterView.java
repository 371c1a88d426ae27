/*
 * Builds a registration form entirely in code, scaling every size from a 1080-pixel design grid.
 * The form is a centred card holding a title bar with a back icon, four single-line inputs
 * (account, password, confirmation, email), an agreement row with a pre-checked box and two
 * agreement images, and a register button. All layout happens once in init(), which both
 * constructors call; the screen size must be read first because every pixel value depends on
 * resizeRatio. The view attaches no listeners itself; the owner takes the back icon, checkbox,
 * agreement images and button through the getters and reads the typed text with getInputData().
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.constant.Constant;
import com.pritalio.tc.ui.view.base.BaseButtonView;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class RegisterView extends LinearLayout {
    protected Context mContext;
    protected int index;
    protected EfunScreenUtil mScreen;
    protected int mWidth;
    protected int mHeight;
    protected boolean isPhone;
    protected LinearLayout mContainerLayout;
    /**
     * Device pixels per design pixel, multiplied into every hard-coded size below; e.g. a
     * 720-pixel-wide portrait screen gives 720/1080 ≈ 0.667.
     */
    public double resizeRatio;
    /**
     * Scratch LayoutParams, reassigned before each addView in init(). A fresh instance is created
     * each time because each addView keeps the object it was given, so mutating an attached one
     * would also move the view it belongs to.
     */
    protected LinearLayout.LayoutParams params = null;
    protected int marginSize;

    private BaseButtonView mRegisterBtn;
    private EditText editAccount;
    private EditText editPassword;
    private EditText editConfirmPassword;
    private EditText editEmail;
    private BaCheckBox checkCB;
    private V2_BaseInputView mInputLayoutView;
    private ImageView closeIV;
    private ImageView protocolIV;
    private ImageView privacyIV;

    protected boolean isPortrait;

    public RegisterView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {

        // Both calls cast the context, so this view can only be built from an Activity; any other
        // Context throws ClassCastException here.
        mScreen = EfunScreenUtil.getInstance((Activity) mContext);
        isPortrait = mScreen.isPortrait((Activity) mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();

        PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);

        isPhone = mScreen.isPhone(mContext);

        // The 1080-pixel reference is the short screen side: width in portrait, height in
        // landscape. Example: in portrait at 720 px wide the ratio is 0.667, so the 983x990 card
        // below becomes 655x660 px with a 100 px top margin.
        if (isPortrait) {
            resizeRatio = mWidth / 1080.0;
        } else {
            resizeRatio = mHeight / 1080.0;
        }

        // Fully transparent, so only the card drawn by base shows.
        setBackgroundColor(Color.parseColor("#00000000"));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        final LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        // Both orientations use the same background image. Only the card size (983x990 against
        // 980x815 design px) and the top margin (150 against 60) differ, and the landscape card is
        // the shorter of the two.
        if (isPortrait) {
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            params = new LinearLayout.LayoutParams((int) (983 * resizeRatio), (int) (990 * resizeRatio));
            params.topMargin = (int) (150 * resizeRatio);

        } else {
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            params = new LinearLayout.LayoutParams((int) (980 * resizeRatio), (int) (815 * resizeRatio));
            params.topMargin = (int) (60 * resizeRatio);
        }
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(base, params);

        // Inner column filling the card; every later row is stacked into it top to bottom in the
        // order it is added.
        mContainerLayout = new LinearLayout(mContext);

        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);


        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        base.addView(mContainerLayout, params);

        // genTopBar also assigns closeIV, which getBackIV() returns.
        RelativeLayout topLayout = genTopBar();
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (20 * resizeRatio);
        mContainerLayout.addView(topLayout, params);


        int height = (int) (mHeight * (Constant.ViewSize.INPUT_ITEM_HEIGHT[index]));

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (20 * resizeRatio);
        // genEditTextLayout assigns the four EditText fields that getInputData() reads.
        LinearLayout editLayout = genEditTextLayout();
        mContainerLayout.addView(editLayout, params);



        // Must run before the register button is added at the end of init(), since this is where
        // mRegisterBtn is created.
        initButtonViews();
        // Empty TextView used only as a spacer: with weight 1 it takes any spare width at the left
        // of the agreement row.
        TextView temptext = new TextView(mContext);

        checkCB = new BaCheckBox(mContext);
        // The agreement box starts checked; the owner reads its state through getCheckCB().
        checkCB.setChecked(true);
        ImageView agreeIV=new ImageView(mContext);
        agreeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "text_agree"));

        protocolIV=new ImageView(mContext);
        protocolIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_service_contract"));

        ImageView slashIV=new ImageView(mContext);
        slashIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "text_slash"));

        privacyIV=new ImageView(mContext);
        privacyIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_privacy_contract"));

        // tempLayout is the whole agreement row (spacer, checkbox, text group); temp1Layout puts
        // the agree text, contract image, slash and privacy image side by side.
        LinearLayout tempLayout=new LinearLayout(mContext);
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout temp1Layout=new LinearLayout(mContext);
        temp1Layout.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams params1 =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);
        tempLayout.addView(temptext,params1);

        params1=new LinearLayout.LayoutParams((int)(63 * resizeRatio),(int)(50 * resizeRatio));
        params1.gravity=Gravity.CENTER_VERTICAL;
        tempLayout.addView(checkCB,params1);


        params1 = new LinearLayout.LayoutParams((int)(75 * resizeRatio),(int)(38 * resizeRatio));
        params1.gravity=Gravity.CENTER_VERTICAL;
        temp1Layout.addView(agreeIV,params1);

        params1 = new LinearLayout.LayoutParams((int)(162 * resizeRatio),(int)(40 * resizeRatio));
        params1.gravity=Gravity.CENTER_VERTICAL;
        temp1Layout.addView(protocolIV,params1);

        params1 = new LinearLayout.LayoutParams((int)(11 * resizeRatio),(int)(34 * resizeRatio));
        params1.gravity=Gravity.CENTER_VERTICAL;
        temp1Layout.addView(slashIV,params1);

        params1 = new LinearLayout.LayoutParams((int)(162 * resizeRatio),(int)(40 * resizeRatio));
        params1.gravity=Gravity.CENTER_VERTICAL;
        temp1Layout.addView(privacyIV,params1);

        // The text group gets a fixed width of 535 design px, and its four images take
        // 75+162+11+162 = 410 of it.
        params1=new LinearLayout.LayoutParams( (int) (535 * resizeRatio),(int)(50 * resizeRatio));
        params1.gravity=Gravity.RIGHT|Gravity.BOTTOM;
        tempLayout.addView(temp1Layout,params1);

        params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right gravity aligns the agreement row to the right of the column, with 30 design px
        // above and below it.
        params.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        params.setMargins(0, (int) (30 * resizeRatio), 0, (int) (30 * resizeRatio));
        mContainerLayout.addView(tempLayout,params);




        // The register button is 814x92 design px, and portrait doubles its top margin.
        params = new LinearLayout.LayoutParams((int) (814 * resizeRatio), (int) (92 * resizeRatio));
        params.setMargins(0, marginSize, 0, marginSize);
        params.gravity = Gravity.CENTER_HORIZONTAL;


        if (isPortrait) {
            params.topMargin = marginSize * 2;
        }
        mContainerLayout.addView(mRegisterBtn, params);


    }

    /**
     * The button's whole look comes from the btn_registered drawable, and invalidateView() is
     * called after it is set.
     */
    private void initButtonViews() {
        mRegisterBtn = new BaseButtonView(mContext);
        mRegisterBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_registered"));
        mRegisterBtn.invalidateView();
    }

    /**
     * Builds a transparent bar with the title centred and the back icon pinned left and vertically
     * centred. The title size of 18 is in scaled pixels and does not follow resizeRatio, unlike
     * the icon (74x74 design px with a 40 design-px left margin).
     */
    private RelativeLayout genTopBar() {
        RelativeLayout rtn = new RelativeLayout(mContext);

        rtn.setBackgroundColor(Color.TRANSPARENT);



        TextView textTitle = new TextView(mContext);
        textTitle
                .setText(EfunResourceUtil.findStringByName(mContext, "title_register"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rtn.addView(textTitle, params);

        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
        params = new RelativeLayout.LayoutParams((int) (74 * resizeRatio), (int) (74 * resizeRatio));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins((int) (40 * resizeRatio), 0, 0, 0);
        rtn.addView(closeIV, params);


        return rtn;

    }

    /**
     * Builds a vertical stack of four single-line inputs styled alike: 690x75 design px each, 30
     * design px apart, with 36 design-px text and 50 design-px left padding. All four are added
     * with the same LayoutParams object, so changing it later changes every field. The IME action
     * is Next on the first three and Done on the email field, so the keyboard steps through the
     * fields in order.
     */
    private LinearLayout genEditTextLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (690 * resizeRatio), (int) (75 * resizeRatio));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, (int) (30 * resizeRatio), 0, 0);
        editAccount = new EditText(mContext);
        editAccount.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editAccount.setHint(EfunResourceUtil.findStringIdByName(mContext, "hint_account"));
        editAccount.setSingleLine(true);
        editAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editAccount.setTextColor(Color.parseColor("#212121"));
        editAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36 * resizeRatio));
        editAccount.setHintTextColor(Color.parseColor("#AAAAAA"));
        editAccount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        editAccount.setPadding((int)(50*resizeRatio),0,0,0);

        // Rejects a whole insertion (a typed character or a pasted chunk) if any of its characters
        // is not a letter or digit; returning null keeps the source as it is. Example: pasting
        // "ab_c" inserts nothing. Character.isLetterOrDigit also accepts non-ASCII letters and
        // digits.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";  // reject input containing anything but letters and digits
                    }
                }
                return null;
            }
        };
        // Filters run in array order, so a paste is cut to fit 60 characters before the character
        // check sees it.
        editAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60),filter
        });
        layout.addView(editAccount, params);

        editPassword = new EditText(mContext);
        editPassword.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editPassword.setHint(EfunResourceUtil.findStringIdByName(mContext, "hint_password"));
        editPassword.setSingleLine(true);
        editPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editPassword.setTextColor(Color.parseColor("#212121"));
        editPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36 * resizeRatio));
        editPassword.setHintTextColor(Color.parseColor("#AAAAAA"));
        editPassword.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        editPassword.setPadding((int)(50 * resizeRatio),0,0,0);
        editPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)
        });
        // The password variation masks the text. The two password fields take any character up to
        // 60, with no letter or digit check.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(editPassword, params);

        editConfirmPassword = new EditText(mContext);
        editConfirmPassword.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editConfirmPassword.setHint(EfunResourceUtil.findStringIdByName(mContext, "hint_confirn_password"));
        editConfirmPassword.setSingleLine(true);
        editConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editConfirmPassword.setTextColor(Color.parseColor("#212121"));
        editConfirmPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36 * resizeRatio));
        editConfirmPassword.setHintTextColor(Color.parseColor("#AAAAAA"));
        editConfirmPassword.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        editConfirmPassword.setPadding((int)(50 * resizeRatio),0,0,0);
        editConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)
        });
        editConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

        layout.addView(editConfirmPassword, params);

        editEmail = new EditText(mContext);
        editEmail.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editEmail.setHint(EfunResourceUtil.findStringIdByName(mContext, "hint_email_address"));
        editEmail.setSingleLine(true);
        editEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editEmail.setTextColor(Color.parseColor("#212121"));
        editEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (36 * resizeRatio));
        editEmail.setHintTextColor(Color.parseColor("#AAAAAA"));
        editEmail.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        editEmail.setPadding((int)(50 * resizeRatio),0,0,0);
        editEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)
        });
        editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS//输入内容为email地址
        );
        layout.addView(editEmail, params);

        return layout;
    }

    public BaseButtonView getRegisterBtn() {
        return mRegisterBtn;
    }

    public BaCheckBox getCheckCB(){
        return checkCB;
    }
    public ImageView getProtocolIV(){
        return protocolIV;
    }

    public ImageView getPrivacyIV(){
        return privacyIV;
    }

    /**
     * Returns a new array in fixed order {account, password, confirmPassword, email}, read fresh
     * from the fields on each call, so callers index it by position. Text comes back as typed,
     * with no trimming or checks; an empty field yields an empty string.
     */
    public String[] getInputData() {

        String account = editAccount.getText().toString();
        String password = editPassword.getText().toString();
        String confirmPassword = editConfirmPassword.getText().toString();
        String email = editEmail.getText().toString();
        String[] value = new String[]{account, password, confirmPassword, email};

        return value;
    }

    public ImageView getBackIV() {
        return closeIV;
    }

}
