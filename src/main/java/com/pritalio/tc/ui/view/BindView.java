/*
 * Lays out, in code, a panel with a title row, a back image, four directly created text fields
 * (account, password, confirm password, email) and a button image, all scaled from a 1080-pixel
 * design grid. The constructor runs init, which computes resizeRatio from the screen and then adds
 * a background panel, a vertical container, the row from genTopBar, the column from
 * genEditTextLayout and the button. genTopBar and genEditTextLayout set closeIV and the four
 * EditText fields as side effects. getInputData later reads those fields back in a fixed order,
 * and no listeners are attached here.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class BindView extends LinearLayout {
    protected Context mContext;
    protected LinearLayout mContainerLayout;
    protected LinearLayout.LayoutParams params = null;
    protected EfunScreenUtil mScreen;
    protected int mWidth;
    protected int mHeight;
    protected boolean isPortrait;
    protected boolean isPhone;
    private ImageView closeIV;
    private ImageView mBindBtn;
    private EditText editAccount;
    private EditText editPassword;
    private EditText editConfirmPassword;
    private EditText editEmail;
    /**
     * Design-to-device pixel factor used for every size, margin, padding and text size below.
     */
    public double resizeRatio;

    /**
     * This is the only constructor, and it takes no AttributeSet, so the view is built from code
     * rather than inflated from layout XML.
     */
    public BindView(Context context){
        super(context);
        mContext = context;
        init();
    }


    // Rejects any input containing characters other than letters and digits
    private InputFilter filter = new InputFilter() {
        // Returning "" discards the entire inserted chunk, not just the bad characters: pasting
        // "ab-c" inserts nothing at all. Returning null accepts the source unchanged. An empty
        // source, as when deleting, skips the loop and is accepted. Character.isLetterOrDigit is
        // Unicode-aware, so letters and digits from any script pass.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };
    /**
     * The filter field initializer runs before this constructor body, so filter is already set
     * when genEditTextLayout attaches it.
     */
    private void init(){
        // mContext must be an Activity; otherwise the casts throw ClassCastException during
        // construction.
        mScreen = EfunScreenUtil.getInstance((Activity)mContext);
        isPortrait = mScreen.isPortrait((Activity)mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        PritalioLogUtil.logD("mWidth = "+mWidth +" mHeight = "+mHeight);
        isPhone = mScreen.isPhone(mContext);

        // Width is used in portrait and height in landscape. For example, 720 px gives a ratio of
        // about 0.667.
        if(isPortrait) {
            resizeRatio = (double)mWidth/1080d;
        }else
        {
            resizeRatio = (double)mHeight/1080d;
        }
        this.setBackgroundColor(Color.parseColor("#00000000"));
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(VERTICAL);

        if(isPortrait) {
            // At a ratio of 0.667 the panel is 655 x 660 px in portrait with a 100 px top margin.
            // In landscape it is 653 x 543 px with a 40 px margin.
            params = new LayoutParams((int)(983d*resizeRatio),(int)(990d*resizeRatio));
            params.topMargin = (int)(150d*resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        }
        else
        {
            params = new LayoutParams((int)(980d*resizeRatio),(int)(815d*resizeRatio));
            params.topMargin = (int)(60d*resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        }

        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The params field gets a new object before each addView, so no two children share one.
        this.addView(base,params);

        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContainerLayout.setOrientation(VERTICAL);
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        base.addView(mContainerLayout,params);

        RelativeLayout topLayout = genTopBar();
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)(20 * resizeRatio);
        mContainerLayout.addView(topLayout, params);

        params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0,(int)(20 * resizeRatio),0,0);
        // genEditTextLayout must run here, before any getInputData call, because it is what
        // assigns the four EditText fields.
        mContainerLayout.addView(genEditTextLayout(), params);

        // The button is created inline, just before it is added, so it is never null when passed
        // to addView.
        mBindBtn = new ImageView(mContext);
        mBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_binding"));
        params = new LayoutParams(
                (int)(814d * resizeRatio), (int)(92 * resizeRatio));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int)(112 * resizeRatio);
        mContainerLayout.addView(mBindBtn, params);
    }
    /**
     * Centres the title over the row and pins the back image to the left. closeIV is assigned
     * here, which is what getBackIV returns.
     */
    private RelativeLayout genTopBar(){
        RelativeLayout rtn = new RelativeLayout(mContext);

        TextView textTitle = new TextView(mContext);
        textTitle.setText(EfunResourceUtil.findStringByName(mContext,"title_binding"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        // This overload takes sp and is not multiplied by resizeRatio, unlike the field text
        // sizes, which are in raw pixels.
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rtn.addView(textTitle, params);

        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext,"btn_back"));

        RelativeLayout.LayoutParams paramsCI = new RelativeLayout.LayoutParams(
                (int) (74 * resizeRatio),
                (int) (73 * resizeRatio)
        );
        paramsCI.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsCI.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsCI.setMargins((int)(40 * resizeRatio),0, 0, 0);
        rtn.addView(closeIV, paramsCI);

        return rtn;
    }

    /**
     * Stacks the four fields vertically and stores each in its field for getInputData.
     */
    private LinearLayout genEditTextLayout(){
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(VERTICAL);
        // This one LayoutParams object is passed to all four addView calls, so changing it changes
        // the size and spacing of every field. At a ratio of 0.667 each field is 460 x 50 px with
        // a 20 px gap above.
        LinearLayout.LayoutParams params = new LayoutParams(
                (int)(690d * resizeRatio), (int)(75 * resizeRatio));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0,(int)(30 * resizeRatio),0,0);

        editAccount = new EditText(mContext);
        editAccount.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editAccount.setHint( EfunResourceUtil .findStringIdByName(mContext, "hint_account_v2"));
        editAccount.setSingleLine(true);
        editAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editAccount.setTextColor(Color.parseColor("#212121"));
        // The size is in raw pixels and scaled: 36 x 0.667 gives 24 px.
        editAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(36d*resizeRatio));
        editAccount.setHintTextColor(Color.parseColor("#AAAAAA"));
        editAccount.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        editAccount.setPadding((int)(50d * resizeRatio),0,0,0);
        // The length cap of 60 characters is applied first, then the letter-or-digit filter. Only
        // the account field gets the second filter, so the password and email fields accept
        // symbols.
        editAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60), filter});
        layout.addView(editAccount,params);

        editPassword = new EditText(mContext);
        editPassword.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editPassword.setHint( EfunResourceUtil .findStringIdByName(mContext, "hint_password_v2"));
        editPassword.setSingleLine(true);
        editPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editPassword.setTextColor(Color.parseColor("#212121"));
        editPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(36d*resizeRatio));
        editPassword.setHintTextColor(Color.parseColor("#AAAAAA"));
        editPassword.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        editPassword.setPadding((int)(50d * resizeRatio),0,0,0);
        editPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        // The password variation masks the typed characters. The confirm field below uses the same
        // setup so the two entries can be compared.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(editPassword,params);

        editConfirmPassword = new EditText(mContext);
        editConfirmPassword.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editConfirmPassword.setHint( EfunResourceUtil .findStringIdByName(mContext, "hint_confirn_password"));
        editConfirmPassword.setSingleLine(true);
        editConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editConfirmPassword.setTextColor(Color.parseColor("#212121"));
        editConfirmPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(36d*resizeRatio));
        editConfirmPassword.setHintTextColor(Color.parseColor("#AAAAAA"));
        editConfirmPassword.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        editConfirmPassword.setPadding((int) (50d * resizeRatio), 0, 0, 0);
        editConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        editConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(editConfirmPassword,params);

        editEmail = new EditText(mContext);
        editEmail.setBackgroundResource(BitmapUtil.createDrawable(mContext, "bg_edittext"));
        editEmail.setHint( EfunResourceUtil .findStringIdByName(mContext, "hint_email"));
        editEmail.setSingleLine(true);
        // DONE on the last field closes the NEXT chain started by the first three fields.
        editEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editEmail.setTextColor(Color.parseColor("#212121"));
        editEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(36d*resizeRatio));
        editEmail.setHintTextColor(Color.parseColor("#AAAAAA"));
        editEmail.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        editEmail.setPadding((int) (50d * resizeRatio), 0, 0, 0);
        editEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        // The email variation changes the input type, but the only limit applied is the
        // 60-character length cap.
        editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(editEmail,params);

        return layout;
    }


    public ImageView getBindBtn(){
        return mBindBtn;
    }

    public ImageView getBackIV(){
        return closeIV;
    }

    /**
     * Returns the raw text of account, password, confirm password and email, in that order,
     * untrimmed. An empty field yields an empty string, not null, and any comparison of the two
     * passwords is left to the caller.
     */
    public String[] getInputData()
    {
        String[] values = {
                editAccount.getText().toString(),
                editPassword.getText().toString(),
                editConfirmPassword.getText().toString(),
                editEmail.getText().toString(),
        };
        return values;
    }
}
