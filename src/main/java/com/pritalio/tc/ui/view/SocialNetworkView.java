/*
 * Builds a share-and-invite panel in code: a transparent vertical layout holds one scaled
 * background panel. init() fills the panel in order with a title bar, a share block, an invite
 * block and an invite-count note row, and that call order fixes their top-to-bottom placement.
 * Sizes are design values on a 1080-pixel reference multiplied by resizeRatio, so the ratio is
 * computed before any child is built. Labels start as plain resource strings. The public setters
 * later rewrite them as label plus a supplied value, and the getters return the image views
 * created during construction.
 */
package com.pritalio.tc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.tc.util.res.drawable.BitmapUtil;

public class SocialNetworkView extends LinearLayout {

    protected boolean isPortrait;
    protected EfunScreenUtil mScreen;
    protected int mWidth, mHeight;
    protected Context mContext;
    protected int marginSize;
    protected int index;
    protected boolean isPhone;

    public double resizeRatio;
    /**
     * Used only by init() for the panel's params. initTitleBar declares a local variable with the
     * same name that shadows it.
     */
    protected LinearLayout.LayoutParams params = null;

    private void init() {
        // Both casts throw ClassCastException unless the view was created with an Activity as its
        // Context.
        mScreen = EfunScreenUtil.getInstance((Activity) mContext);
        isPortrait = mScreen.isPortrait((Activity) mContext);
        mWidth = mScreen.getPxWidth();
        mHeight = mScreen.getPxHeight();

        isPhone = mScreen.isPhone(mContext);
        // Width in portrait, height in landscape, divided by 1080. A landscape screen 540 px high
        // gives 0.5, so the 951-unit panel height becomes (int) 475.5 = 475 px.
        if (isPortrait) {
            resizeRatio = (double) mWidth / 1080;
        } else {
            resizeRatio = (double) mHeight / 1080;
        }
        // Zero alpha, so only the scaled panel background is visible.
        setBackgroundColor(Color.parseColor("#00FFFFFF"));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout base = new LinearLayout(getContext());
        base.setOrientation(LinearLayout.VERTICAL);
        if (isPortrait) {
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            params = new LinearLayout.LayoutParams(
                    (int) (983 * resizeRatio), (int) (990 * resizeRatio));
            params.topMargin = (int) (150 * resizeRatio);
        } else {
            base.setBackgroundResource(BitmapUtil.createDrawable(mContext, "pic_background"));
            params = new LinearLayout.LayoutParams(
                    (int) (1030 * resizeRatio), (int) (951 * resizeRatio));
            params.topMargin = (int) (60 * resizeRatio);
        }

        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(base, params);

        // The panel is a vertical LinearLayout, so these four calls must stay in this order to
        // keep the sections stacked as they are.
        initTitleBar(base);
        initShareBlock(base);
        initInviteBlock(base);
        initInviteNote(base);
    }

    /**
     * Adds a 112-unit-high bar with the close group on the right and a centered title. Then a
     * divider is added to the panel directly below the bar.
     */
    private void initTitleBar(LinearLayout background) {
        RelativeLayout titleBar = new RelativeLayout(mContext);
        LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (112 * resizeRatio));
        background.addView(titleBar, param);

        initCloseGroup(titleBar, resizeRatio);

        TextView textTitle = new TextView(mContext);
        textTitle.setText(EfunResourceUtil.findStringByName(mContext, "title_free_gift"));
        textTitle.setTextColor(Color.parseColor("#FE9A2C"));
        // setTextSize(float) uses sp units, so the title is not scaled by resizeRatio, while the
        // body texts use scaled pixel sizes.
        textTitle.setTextSize(18);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(textTitle, rl);

        View titleBarLine = new View(mContext);
        titleBarLine.setBackgroundResource(BitmapUtil.createDrawable(mContext, "v2_dash"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                5);
        params.setMargins((int) (40 * resizeRatio), 0, (int) (40 * resizeRatio), 0);
        background.addView(titleBarLine, params);
    }

    /**
     * The outer block is a fixed 350 units tall. It holds the inner background box (949 or 994
     * units wide by 245 high), which contains the reward text and share image. Below the inner box
     * comes a note line aligned to the end.
     */
    private void initShareBlock(LinearLayout background) {
        LinearLayout shareBlockLayout = new LinearLayout(mContext);
        shareBlockLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (350 * resizeRatio));
        background.addView(shareBlockLayout, lparam);

        LinearLayout shareBlockInnerLayout = new LinearLayout(mContext);
        shareBlockInnerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparam1;
        if (isPortrait) {
            shareBlockInnerLayout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_share"));
            lparam1 = new LinearLayout.LayoutParams(
                    (int) (949 * resizeRatio), (int) (245 * resizeRatio));
        } else {
            shareBlockInnerLayout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_share"));
            lparam1 = new LinearLayout.LayoutParams(
                    (int) (994 * resizeRatio), (int) (245 * resizeRatio));
        }
        lparam1.gravity = Gravity.CENTER_HORIZONTAL;
        // The top margin of 20 units separates the inner box from the divider above it.
        lparam1.setMargins((int) (28 * resizeRatio), (int) (20 * resizeRatio), (int) (28 * resizeRatio), 0);
        shareBlockLayout.addView(shareBlockInnerLayout, lparam1);

        shareRewardTV = new TextView(mContext);
        shareRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "rewards_today"));
        shareRewardTV.setSingleLine(false);
        // The text is fixed at two lines tall. ScrollingMovementMethod lets longer reward text
        // scroll within those two lines instead of enlarging the box.
        shareRewardTV.setLines(2);
        shareRewardTV.setMovementMethod(new ScrollingMovementMethod());
        // COMPLEX_UNIT_PX treats the size as raw pixels. At a ratio of 0.5, 32 units becomes (int)
        // 16.0 = 16 px.
        shareRewardTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * resizeRatio));
        shareRewardTV.setTextColor(Color.parseColor("#DDDDDD"));
        LinearLayout.LayoutParams lparam2 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam2.setMargins((int) (20 * resizeRatio), (int) (56 * resizeRatio), (int) (20 * resizeRatio), 0);
        shareBlockInnerLayout.addView(shareRewardTV, lparam2);

        fbShareIV = new ImageView(mContext);
        fbShareIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_share"));
        LinearLayout.LayoutParams lparam3 =  new LinearLayout.LayoutParams(
                (int) (224 * resizeRatio),
                (int) (48 * resizeRatio));
        lparam3.gravity = Gravity.CENTER_HORIZONTAL;
        // Centered inside the inner box, 40 units below the reward text.
        lparam3.setMargins(0, (int) (40 * resizeRatio), 0, 0);
        shareBlockInnerLayout.addView(fbShareIV, lparam3);


        TextView shareNoteTextTV = new TextView(mContext);
        shareNoteTextTV.setText(EfunResourceUtil.findStringByName(mContext, "shared_one_times_pre_day"));
        shareNoteTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * resizeRatio));
        shareNoteTextTV.setTextColor(Color.parseColor("#DDDDDD"));
        LinearLayout.LayoutParams lparam4 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam4.setMargins(0, (int) (10 * resizeRatio), (int) (20 * resizeRatio), 0);
        // END gravity in the vertical outer block pushes the note to the end side, held 20 units
        // in by the right margin.
        lparam4.gravity = Gravity.END;
        shareBlockLayout.addView(shareNoteTextTV, lparam4);

    }

    /**
     * Builds the invite box (949 or 994 by 350 units). It holds a hint line, the reward text, a
     * row with the code text and copy image, and a row of two invite images.
     */
    private void initInviteBlock(LinearLayout background) {
        LinearLayout inviteBlock = new LinearLayout(mContext);
        inviteBlock.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This wrap-content layout is added to the panel but receives no children here.
        background.addView(inviteBlock, lparam);

        LinearLayout inviteInnerBlock = new LinearLayout(mContext);
        inviteInnerBlock.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lparam1;
        if (isPortrait) {
            inviteInnerBlock.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_invite"));
            lparam1 = new LinearLayout.LayoutParams(
                    (int) (949 * resizeRatio), (int) (350 * resizeRatio));
        } else {
            inviteInnerBlock.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "bg_invite"));
            lparam1 = new LinearLayout.LayoutParams(
                    (int) (994 * resizeRatio), (int) (350 * resizeRatio));
        }
        lparam1.gravity = Gravity.CENTER_HORIZONTAL;
        lparam1.setMargins(0, 0, 0, 0);
        // The inner box is added to the panel directly, as the sibling after inviteBlock. Its
        // children below are added to it, not to inviteBlock.
        background.addView(inviteInnerBlock, lparam1);

        TextView hintInviteTV = new TextView(mContext);
        hintInviteTV.setText(EfunResourceUtil.findStringByName(mContext, "invited_success_get_as_below_reward"));
        hintInviteTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * resizeRatio));
        hintInviteTV.setTextColor(Color.parseColor("#DDDDDD"));
        LinearLayout.LayoutParams lparam2 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam2.setMargins((int) (20 * resizeRatio), (int) (58 * resizeRatio), 0, 0);
        inviteInnerBlock.addView(hintInviteTV, lparam2);

        inviteRewardTV = new TextView(mContext);
        inviteRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "get_success_rewards"));
        inviteRewardTV.setSingleLine(false);
        // No line count is set here, unlike shareRewardTV, so this text's height follows its
        // content.
        inviteRewardTV.setMovementMethod(new ScrollingMovementMethod());
        inviteRewardTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * resizeRatio));
        inviteRewardTV.setTextColor(Color.parseColor("#DDDDDD"));
        LinearLayout.LayoutParams lparam3 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam3.setMargins((int) (20 * resizeRatio), (int) (10 * resizeRatio), 0, 0);
        inviteInnerBlock.addView(inviteRewardTV, lparam3);

        // Code row. The code text spans the full width from the left, and the 224x48-unit copy
        // image is pinned right. Because the image is added after the text, RelativeLayout draws
        // it over the text's right end when the two overlap.
        RelativeLayout inviteCodeLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lparam4 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        inviteInnerBlock.addView(inviteCodeLayout, lparam4);

        inviteCodeTV = new TextView(mContext);
        inviteCodeTV.setText(EfunResourceUtil.findStringByName(mContext, "my_recommend_code"));
        inviteCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (32 * resizeRatio));
        inviteCodeTV.setTextColor(Color.parseColor("#DDDDDD"));
        RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rparam.setMargins((int) (20 * resizeRatio), (int) (10 * resizeRatio), 0, 0);
        rparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        inviteCodeLayout.addView(inviteCodeTV, rparam);

        copyInviteCode = new ImageView(mContext);
        copyInviteCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_copy_code"));
        RelativeLayout.LayoutParams rparam1 =  new RelativeLayout.LayoutParams(
                (int) (224 * resizeRatio),
                (int) (48 * resizeRatio));
        rparam1.setMargins(0, (int) (10 * resizeRatio), (int) (20 * resizeRatio), 0);
        rparam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inviteCodeLayout.addView(copyInviteCode, rparam1);


        // Horizontal row of two invite images, centered and 80 units below the code row. Each
        // image has a 20-unit left margin, so the row is 2 x (224 + 20) = 488 units wide, which is
        // 244 px at a ratio of 0.5.
        LinearLayout llInviteBtn = new LinearLayout(mContext);
        // fully transparent green
        llInviteBtn.setBackgroundColor(0x0000FF00);
        llInviteBtn.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lparam5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam5.gravity = Gravity.CENTER_HORIZONTAL;
        lparam5.setMargins(0, (int) (80 * resizeRatio), 0, 0);
        inviteInnerBlock.addView(llInviteBtn, lparam5);

        fbInviteIV = new ImageView(mContext);
        fbInviteIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_fb_invite"));
        LinearLayout.LayoutParams lparam6 = new LinearLayout.LayoutParams(
                (int) (224 * resizeRatio),
                (int) (48 * resizeRatio));
        lparam6.setMargins((int) (20 * resizeRatio), 0, 0, 0);
        llInviteBtn.addView(fbInviteIV, lparam6);


        lineInviteIV = new ImageView(mContext);
        lineInviteIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_line_invite"));
        LinearLayout.LayoutParams lparam7 = new LinearLayout.LayoutParams(
                (int) (224 * resizeRatio),
                (int) (48 * resizeRatio));
        lparam7.setMargins((int) (20 * resizeRatio), 0, 0, 0);
        llInviteBtn.addView(lineInviteIV, lparam7);

    }

    /**
     * Horizontal note row, 80 units high, with the invite count on the left and a fixed note text
     * on the right.
     */
    private void initInviteNote(LinearLayout background) {
        LinearLayout llInviteNote = new LinearLayout(mContext);
        llInviteNote.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lparam;
        if (isPortrait) {
            lparam =  new LinearLayout.LayoutParams(
                    (int) (949 * resizeRatio),
                    (int) (80 * resizeRatio));
        } else {
            lparam =  new LinearLayout.LayoutParams(
                    (int) (994 * resizeRatio),
                    (int) (80 * resizeRatio));
        }
        lparam.gravity = Gravity.CENTER_HORIZONTAL;
        lparam.setMargins(0, 0, 0, 0);
        background.addView(llInviteNote, lparam);

        LinearLayout spaceInviteView = new LinearLayout(mContext);
        LinearLayout.LayoutParams lparam1 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lparam1.gravity = Gravity.CENTER_VERTICAL;
        lparam1.setMargins(0, 0, 0, 0);
        llInviteNote.addView(spaceInviteView, lparam1);

        inviteCountTV = new TextView(mContext);
        inviteCountTV.setText(EfunResourceUtil.findStringByName(mContext, "already_invited_counts"));
        inviteCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * resizeRatio));
        inviteCountTV.setTextColor(Color.parseColor("#DDDDDD"));
        LinearLayout.LayoutParams lparam2 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam2.setMargins(0, 0, 0, 0);
        lparam2.gravity = Gravity.CENTER_VERTICAL;
        // The count text is placed inside the weighted spacer, so it sits at the left and is
        // centered vertically.
        spaceInviteView.addView(inviteCountTV, lparam2);

        TextView inviteNoteTextTV = new TextView(mContext);
        inviteNoteTextTV.setText(EfunResourceUtil.findStringByName(mContext, "invited_effective_only_new_member_new_device"));
        inviteNoteTextTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (30 * resizeRatio));
        inviteNoteTextTV.setTextColor(Color.parseColor("#DDDDDD"));
        LinearLayout.LayoutParams lparam3 =  new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparam3.setMargins(0, 0, 0, 0);
        lparam3.gravity = Gravity.CENTER_VERTICAL;
        llInviteNote.addView(inviteNoteTextTV, lparam3);
    }

    /**
     * Wraps the 74x73-unit close image in a horizontal layout pinned to the bar's right edge with
     * a 20-unit margin, centered vertically, and assigns closeIV. The resizeRatio parameter
     * shadows the field. initTitleBar passes the field's value.
     */
    private void initCloseGroup(RelativeLayout rlTopBar, double resizeRatio) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.setMargins(0, 0, (int) (20 * resizeRatio), 0);
        rlTopBar.addView(ll, rParams);

        closeIV = new ImageView(getContext());
        closeIV.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "btn_close"));
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                (int) (74 * resizeRatio),
                (int) (73 * resizeRatio));
        lParams.gravity = Gravity.CENTER_VERTICAL;
        ll.addView(closeIV, lParams);
    }

    /**
     * The context must be an Activity, because init() casts it. Every view field is assigned
     * before this constructor returns.
     */
    public SocialNetworkView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Non-null after construction. The same holds for the other getters below.
     */
    public ImageView getCloseIV() {
        return closeIV;
    }

    /**
     * Each of these is assigned by one of the init helpers during construction.
     */
    private ImageView closeIV;
    private TextView shareRewardTV;
    private ImageView fbShareIV;
    private TextView inviteRewardTV;
    private TextView inviteCountTV;
    private TextView inviteCodeTV;
    private ImageView copyInviteCode;
    private ImageView fbInviteIV;
    private ImageView lineInviteIV;

    public ImageView getFbShareIV() {
        return fbShareIV;
    }

    public ImageView getCopyInviteCode() {
        return copyInviteCode;
    }

    public ImageView getFbInviteIV() {
        return fbInviteIV;
    }

    public ImageView getLineInviteIV() {
        return lineInviteIV;
    }

    /**
     * Rebuilds the text from the resource label each time, so a repeated call replaces the value
     * rather than appending to it. For example, setInviteCount("3") shows the label followed by
     * "3". Passing null appends "null" through Java string concatenation. The three setters below
     * work the same way.
     */
    public void setShareReward(String shareReward) {
        shareRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "rewards_today") + shareReward);
    }

    public void setInviteReward(String inviteReward) {
        inviteRewardTV.setText(EfunResourceUtil.findStringByName(mContext, "get_success_rewards") + inviteReward);
    }

    public void setInviteCount(String count) {
        inviteCountTV.setText(EfunResourceUtil.findStringByName(mContext, "already_invited_counts") + count);
    }

    public void setInviteCodeTV(String code) {
        inviteCodeTV.setText(EfunResourceUtil.findStringByName(mContext, "my_recommend_code") + code);
    }
}
