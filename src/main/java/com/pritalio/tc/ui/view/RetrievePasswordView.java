/*
 * Builds the retrieve-password screen entirely in code: a transparent vertical layout holds one
 * background panel, and inside it a top bar with a title and back image, a two-field input view
 * and a retrieve button are stacked from top to bottom. Every pixel size is a design value
 * multiplied by resizeRatio, which init() works out from the screen size before any child is
 * created. Both constructors store the context and then call init(), so every child view and
 * getter is ready once construction returns.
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
import com.pritalio.tc.constant.Constant;
import com.pritalio.tc.ui.view.base.V2_BaseInputView;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class RetrievePasswordView extends LinearLayout {
    protected boolean isPortrait;
    protected EfunScreenUtil mScreen;
    protected int mWidth, mHeight;
    protected Context mContext;
    protected int marginSize;
    protected int index;
    protected boolean isPhone;
    protected LinearLayout mContainerLayout;
    /**
     * Scratch LayoutParams reassigned for each child in init(). Each addView call receives a
     * freshly built object, so reassigning this field later does not change params already handed
     * to earlier children.
     */
    protected LinearLayout.LayoutParams params = null;

    /**
     * Scale from a 1080-pixel design reference: screen width in portrait, screen height in
     * landscape. For example, a 720-pixel-wide portrait screen gives 720/1080 ≈ 0.667, so the
     * 983-unit panel becomes (int) 655.3 = 655 px.
     */
    public double resizeRatio;

    private void init() {
        // Both casts throw ClassCastException unless the view was created with an Activity as its
        // Context.
        mScreen = EfunScreenUtil.getInstance((Activity) mContext);
        isPortrait = mScreen.isPortrait((Activity) mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();

        PritalioLogUtil.logD("mWidth = " + mWidth + " mHeight = " + mHeight);

        isPhone = mScreen.isPhone(mContext);
        if (isPortrait) {
            resizeRatio = (double) mWidth / 1080;
        } else {
            resizeRatio = (double) mHeight / 1080;
        }
        // Zero alpha, so only the scaled panel background drawn inside this view is visible.
        setBackgroundColor(Color.parseColor("#00000000"));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        if (isPortrait) {
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            // The portrait panel is 983x705 design units with a 150-unit top margin. Landscape
            // uses 1030x681 with a 60-unit top margin.
            params = new LinearLayout.LayoutParams((int) (983 * resizeRatio), (int) (705 * resizeRatio));
            params.topMargin = (int) (150 * resizeRatio);
        } else {
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            params = new LinearLayout.LayoutParams((int) (1030 * resizeRatio), (int) (681 * resizeRatio));
            params.topMargin = (int) (60 * resizeRatio);
        }

        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(base, params);

        // content container
        mContainerLayout = new LinearLayout(mContext);
        mContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The container fills the panel. Children added to it below stack in the order of the
        // addView calls.
        base.addView(mContainerLayout, params);

        RelativeLayout topLayout = genTopBar();
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (20 * resizeRatio);
        // Added first, so the top bar sits above the inputs.
        mContainerLayout.addView(topLayout, params);

        // account and email inputs
        mInputLayoutView = getInputLayout();
        int mViewHeight = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (!isPortrait)
            params.topMargin = (int) (30 * resizeRatio);
        // Only in landscape does the input view get an extra 30-unit gap below the top bar.
        mContainerLayout.addView(mInputLayoutView, params);

        // Retrieve Btn
        mRetrieveBtn = new ImageView(mContext);
        mRetrieveBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_found_password"));
        // The button is 814x92 design units and sits 105 units below the inputs in both
        // orientations.
        params = new LinearLayout.LayoutParams(
                (int) (814 * resizeRatio),
                (int) (92 * resizeRatio));
        if (isPortrait)
            params.setMargins(0, (int) (105 * resizeRatio), 0, 0);
        else
            params.setMargins(0, (int) (105 * resizeRatio), 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        mContainerLayout.addView(mRetrieveBtn, params);
    }

    private V2_BaseInputView getInputLayout() {
        // Anonymous subclass that supplies the per-field settings the base input view reads. Each
        // array holds one entry per field, two in all, matching inputNums(). The first field gets
        // IME action NEXT and the second gets DONE. Both password flags are false.
        return new V2_BaseInputView(mContext) {
            @Override
            public int[] setInputImeOptions() {
                return new int[]{EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE};
            }

            @Override
            public String[] setInputHints() {
                // Resource-name strings, one per field in field order.
                return new String[]{"hint_account_v2", "hint_forget_email"};
            }

            @Override
            public boolean[] passwordTypes() {
                return new boolean[]{false, false};
            }

            @Override
            public int inputNums() {
                return 2;
            }
        };
    }

    /**
     * The context must be an Activity, because init() casts it.
     */
    public RetrievePasswordView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RetrievePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private ImageView closeIV;
    private ImageView mRetrieveBtn;
    private V2_BaseInputView mInputLayoutView;

    /**
     * Builds the top bar and assigns closeIV as a side effect. The title is centered. The
     * 74x73-unit back image is pinned left with a 40-unit margin and centered vertically.
     */
    private RelativeLayout genTopBar() {

        RelativeLayout rtn = new RelativeLayout(mContext);
        rtn.setBackgroundColor(Color.TRANSPARENT);

        TextView textTitle = new TextView(mContext);
        textTitle.setText(EfunResourceUtil.findStringByName(mContext, "title_view_retrieve_password"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        // setTextSize(float) uses sp units, so this title size is not scaled by resizeRatio,
        // unlike the other sizes in this view.
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        rtn.addView(textTitle, rl);

        closeIV = new ImageView(mContext);
        closeIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_back"));
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams((int) (74 * resizeRatio), (int) (73 * resizeRatio));
        rl1.addRule(RelativeLayout.CENTER_VERTICAL);
        rl1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl1.setMargins((int) (40 * resizeRatio), 0, 0, 0);
        rtn.addView(closeIV, rl1);

        return rtn;
    }

    /**
     * Non-null after construction, because the constructor runs init(). The same holds for the two
     * image getters below.
     */
    public V2_BaseInputView getInputLayoutView() {
        return mInputLayoutView;
    }

    public ImageView getRetrieveBtn() {
        return mRetrieveBtn;
    }

    public ImageView getBackIV() {
        return closeIV;
    }
}
