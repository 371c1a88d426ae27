/*
 * Builds a panel entirely in code, with a title row, a back image, a four-field input view and a
 * button image, all sized from a 1080-pixel design grid. Each constructor calls init, which reads
 * the screen size and orientation, derives resizeRatio, and then nests a background panel, a
 * vertical container and the three children in that order. genTopBar and initButtonViews store
 * closeIV and mBindBtn as side effects. No click handling is set here; the getters expose the back
 * image, the button and the input view to outside code.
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

public class BindFreeView extends LinearLayout {
    protected Context mContext;
    protected int marginSize;
    protected int index;
    protected LinearLayout mContainerLayout;

    protected LinearLayout.LayoutParams params = null;
    protected EfunScreenUtil mScreen;
    protected int mWidth;
    protected int mHeight;

    protected boolean isPortrait;
    protected boolean isPhone;
    /**
     * Converts design pixels to real pixels. Every size below is a design value times this ratio,
     * truncated toward zero by the int cast.
     */
    public double resizeRatio;

    /**
     * The three views below are assigned during init, with closeIV set inside genTopBar, so once
     * construction finishes the getters return them rather than null.
     */
    private ImageView mBindBtn;
    private V2_BaseInputView mInputLayoutView;
    private ImageView closeIV;
    public BindFreeView(Context context){
        super(context);
        mContext = context;
        init();
    }

    public BindFreeView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        init();
    }

    private void init(){
        // The context must be an Activity, or these casts throw ClassCastException while the view
        // is being constructed.
        mScreen = EfunScreenUtil.getInstance((Activity)mContext);
        isPortrait = mScreen.isPortrait((Activity)mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();
        PritalioLogUtil.logD("mWidth = "+mWidth +" mHeight = "+mHeight);
        isPhone = mScreen.isPhone(mContext);

        // The ratio is taken from width in portrait and from height in landscape. For example, a
        // portrait screen 720 px wide gives 720/1080 ≈ 0.667.
        if(isPortrait) {
            resizeRatio = (double)mWidth/1080d;
        }else
        {
            resizeRatio = (double)mHeight/1080d;
        }
        // Zero alpha keeps the outer layout invisible, so only the pic_background panel shows.
        this.setBackgroundColor(Color.parseColor("#00000000"));
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(VERTICAL);

        if(isPortrait) {
            // At a ratio of 0.667 the panel is 655 x 660 px with a 100 px top margin.
            params = new LayoutParams((int)(983d*resizeRatio),(int)(990d*resizeRatio));
            params.topMargin = (int)(150d*resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        }
        else
        {
            // In landscape at a height of 720 px the panel is 653 x 543 px with a 40 px top
            // margin.
            params = new LayoutParams((int)(980d*resizeRatio),(int)(815d*resizeRatio));
            params.topMargin = (int)(60d*resizeRatio);
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
        }

        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The params field is rebuilt before every addView, so each child keeps its own
        // LayoutParams object even though the field is reused.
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
        // A design gap of 20 becomes 13 px at a ratio of 0.667.
        params.topMargin = (int)(20 * resizeRatio);
        mContainerLayout.addView(topLayout, params);

        mInputLayoutView = getInputLayout();
        params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0,(int)(20 * resizeRatio),0,0);
        mContainerLayout.addView(mInputLayoutView, params);
        // This must run before mBindBtn is added below, because the field is null until it does.
        initButtonViews();

        params = new LayoutParams(
                (int)(814d * resizeRatio), (int)(92 * resizeRatio));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int)(112 * resizeRatio);
        mContainerLayout.addView(mBindBtn, params);
    }
    private void initButtonViews(){
        mBindBtn = new ImageView(mContext);
        mBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "btn_binding"));
    }
    private V2_BaseInputView getInputLayout() {
        // The anonymous subclass supplies four parallel arrays, one entry per field in the same
        // order, matching inputNums returning 4. Changing the field count means changing all four
        // together.
        return new V2_BaseInputView(mContext) {

            @Override
            public int[] setInputImeOptions() {
                // Only the last field gets DONE; the first three get NEXT.
                int[] inputImeOptions ={EditorInfo.IME_ACTION_NEXT,EditorInfo.IME_ACTION_NEXT,EditorInfo.IME_ACTION_NEXT,EditorInfo.IME_ACTION_DONE};
                return inputImeOptions;
            }

            @Override
            public String[] setInputHints() {
                String[] hints ={"hint_account_v2","hint_password_v2","hint_confirn_password","hint_email"};
                return hints;
            }

            @Override
            public boolean[] passwordTypes() {
                // Only the second and third fields are marked as password fields.
                boolean[] bo = {false,true,true,false};
                return bo;
            }

            @Override
            public int inputNums() {
                return 4;
            }

        };
    }

    /**
     * The title is centred over the whole row and the back image is pinned to the left edge.
     * closeIV is assigned here as a side effect, so getBackIV depends on init having called this
     * method.
     */
    private RelativeLayout genTopBar(){
        RelativeLayout rtn = new RelativeLayout(mContext);

        TextView textTitle = new TextView(mContext);
        textTitle.setText(EfunResourceUtil.findStringByName(mContext,"title_binding"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        // The one-argument setTextSize takes sp, so the title is not scaled by resizeRatio the way
        // the other sizes are.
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


    public V2_BaseInputView getInputLayoutView()
    {
        return mInputLayoutView;
    }


    public ImageView getBindBtn(){
        return mBindBtn;
    }

    public ImageView getBackIV(){
        return closeIV;
    }
}
