/*
 * Keeps one process-wide floating button and its popup menu as overlay windows added through the
 * system WindowManager. initFloatingView must run first: it reads the screen size, derives a scale
 * ratio, adds the button window and wires its click and drag listeners, and most later calls rely
 * on mWindowManager and floatBtn set there. A tap on the button opens or closes the menu and locks
 * or unlocks the button's position, and each menu entry closes the menu before forwarding to the
 * click listener. The button is visible only while both show (stop/restart) and enable
 * (disable/enable) are true, and disabling also lays a full-screen hint animation over the screen
 * until it is tapped.
 */
package com.pritalio.fw.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.core.tools.EfunScreenUtil;
import com.pritalio.fw.listener.PritalioFloatWindowClickListener;
import com.pritalio.fw.listener.PritalioViewMoveListener;
import com.pritalio.fw.util.EfunUtils;
import com.pritalio.fw.view.PritalioFloatingBtn;
import com.pritalio.fw.view.PritalioFloatingMenu;

public class FloatingWindowManager{
	/**
	 * Created lazily by either getInstance overload; windowManagerFinish sets it back to null, so
	 * the next getInstance builds a fresh manager that needs initFloatingView again.
	 */
	private static FloatingWindowManager instance;

	public  static final String announceTag = "announce";
	public  static final String shareTag = "share";
	public  static final String exchangeTag = "exchange";
	public  static final String questionTag = "question";

	/**
	 * Set in initFloatingView and read again on every drag step; startHintAnim sizes its overlay
	 * from these values.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static double screenDensityRatio = 1;

	private Context context;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams mWindowParams = null;
	public PritalioFloatingBtn floatBtn;
	private RelativeLayout hintAnimView;
	private PritalioFloatWindowClickListener onBtnClicklistener = null;
	/**
	 * Each of these four flags decides whether genMenu adds that entry, so a change shows only the
	 * next time the menu is opened.
	 */
	private boolean announceEnable = true;
	private boolean shareEnable = true;
	private boolean exchangeEnable = true;
	private boolean questionEnable = true;
	/**
	 * setFloatBtnVisible shows the button only when both show and enable are true.
	 */
	private boolean show = true;
	private boolean enable = true;

	/**
	 * Static, so the last values given to the three-argument getInstance are used by every menu
	 * built later, even through the no-argument overload.
	 */
	private static String userId;
	private static String roleId;
	private static String serverCode;

	private Activity ctx;

	private int floatBtnW;
	private int floatBtnH;

	protected EfunScreenUtil mScreen;
	protected boolean isPortrait;
	protected boolean isPhone;
	protected Context mContext;
	protected int mWidth, mHeight;
	protected int marginSize;
	/**
	 * Scales sizes designed for 1080 px: width/1080 in portrait, height/1080 in landscape; a 720
	 * px wide portrait screen gives 0.667, so a 150 px design size becomes 100 px.
	 */
	public double resizeRatio;

	public static FloatingWindowManager getInstance() {
		if (instance == null) {
			instance = new FloatingWindowManager();
		}
		return instance;
	}
	
	/**
	 * The ids are stored before the null check, so they overwrite earlier values even when the
	 * instance already exists.
	 */
	public static FloatingWindowManager getInstance(String _userId, String _roleId, String _serverCode) {
		userId = _userId;
		roleId = _roleId;
		serverCode = _serverCode;
		if (instance == null) {
			instance = new FloatingWindowManager();
		}
		return instance;
	}

	private FloatingWindowManager(){
	}
	
	/**
	 * Repeat calls refresh the context, listener and screen fields, but once mWindowManager is set
	 * the button is not rebuilt and x and y are ignored.
	 */
	public void initFloatingView(Activity activity, int x, int y,PritalioFloatWindowClickListener aListener){
		this.context = activity.getApplicationContext();
		this.ctx = activity;
		this.onBtnClicklistener = aListener;
		// 初始化螢幕等相關資訊
		mScreen = EfunScreenUtil.getInstance(ctx);
		isPortrait = mScreen.isPortrait(ctx);
		mWidth = mScreen.getPxWidth();
		mHeight = mScreen.getPxHeight();
		isPhone = mScreen.isPhone(ctx);
		if (isPortrait)
			resizeRatio = mWidth / 1080.0;
		else
			resizeRatio = mHeight / 1080.0;

		// The static screen fields come from EfunUtils, while mWidth and mHeight come from
		// mScreen; the drag clamp and the hint overlay use the static pair.
		screenWidth = EfunUtils.getInstance(ctx).getPxWidth();
		screenHeight = EfunUtils.getInstance(ctx).getPxHeight();

		PritalioLogUtil.logD("FloatingWindowManager" + ", screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);

		if(mWindowManager == null){
			mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			genFloatBtn(x, y);
			setListener();
		}
	}

	/**
	 * Entries are added in the fixed order announce, share, exchange, question, each only if its
	 * flag is set. Every entry's click closes the menu, unlocks the button and calls the matching
	 * listener method, and does nothing at all when no listener was given.
	 */
	private PritalioFloatingMenu genMenu(){
		final PritalioFloatingMenu menu = new PritalioFloatingMenu(ctx, userId, roleId, serverCode);
		if(announceEnable){
			PritalioFloatingMenu.Item item = new PritalioFloatingMenu.Item();
			item.tag = announceTag;
			item.setDrawableId(EfunResourceUtil.findDrawableIdByName(context.getApplicationContext(), "v2_menu_bulletin"));
			menu.addItem(item);
			item.setListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener(){
				@Override
				public void onClick() {
					if(onBtnClicklistener != null){
						closeMenu();
						floatBtn.unlockPosition();
						onBtnClicklistener.onClickedAnnounce();
					}
				}
			});
		}

		if(shareEnable){
			PritalioFloatingMenu.Item item = new PritalioFloatingMenu.Item();
			item.tag = shareTag;
			item.setDrawableId(EfunResourceUtil.findDrawableIdByName(context.getApplicationContext(), "v2_menu_gift"));
			menu.addItem(item);
			item.setListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener(){
				@Override
				public void onClick() {
					if(onBtnClicklistener != null){
						closeMenu();
						floatBtn.unlockPosition();
						onBtnClicklistener.onClickedShare();
					}
				}
			});
		}

		if(exchangeEnable){
			PritalioFloatingMenu.Item item = new PritalioFloatingMenu.Item();
			item.tag = exchangeTag;
			item.setDrawableId(EfunResourceUtil.findDrawableIdByName(context.getApplicationContext(), "v2_menu_exchange"));
			menu.addItem(item);
			item.setListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener(){
				@Override
				public void onClick() {
					if(onBtnClicklistener != null){
						closeMenu();
						floatBtn.unlockPosition();
						onBtnClicklistener.onClickedExchange();
					}
				}
			});
		}

		if(questionEnable){
			PritalioFloatingMenu.Item item = new PritalioFloatingMenu.Item();
			item.tag = questionTag;
			item.setDrawableId(EfunResourceUtil.findDrawableIdByName(context.getApplicationContext(), "v2_menu_service"));
			menu.addItem(item);
			item.setListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener(){
				@Override
				public void onClick() {
					if(onBtnClicklistener != null){
						closeMenu();
						floatBtn.unlockPosition();
						onBtnClicklistener.onClickedAskQuestion();
					}
				}
			});
		}
		menu.genLayout();
		return menu;
	}
	
	
	/**
	 * floatBtnW and floatBtnH must be set before getCircleButtonParams runs, because it copies
	 * them into the window size; each is an integer resource times resizeRatio, truncated by the
	 * int cast.
	 */
	private void genFloatBtn(int x, int y){
		floatBtn = new PritalioFloatingBtn(context.getApplicationContext());
		floatBtn.setAlpha(225);
		floatBtn.setClickable(true);
		Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("v2_floating_btn_icon", "drawable", context.getPackageName()));

		floatBtnW = (int)(EfunResourceUtil.findIntegerByName(context, "float_window_btn_width") * resizeRatio);
		floatBtnH = (int)(EfunResourceUtil.findIntegerByName(context, "float_window_btn_height") * resizeRatio);

		final BitmapDrawable iconDrawable =
				new BitmapDrawable(context.getResources(), iconBmp);
		// BitmapDrawable alpha runs from 0 to 255, so 225 leaves the icon slightly translucent.
		iconDrawable.setAlpha(225);
		floatBtn.setBackground(iconDrawable);
		mWindowParams = getCircleButtonParams(x, y);
		mWindowManager.addView(floatBtn, mWindowParams);
	}
	
	/**
	 * A null menu field is how the button's click listener tells that the menu is closed, so it
	 * must be cleared after the window is removed.
	 */
	private void closeMenu(){
		if(menu != null){
			mWindowManager.removeView(menu);
			menu = null;
		}
	}
	/**
	 * Any open menu window is removed before a rebuilt one is added at the top-left with the
	 * menu's own size; the menu's close button disables the whole floating window rather than only
	 * closing the menu.
	 */
	private void displayMenu(){
		if(menu != null){
			mWindowManager.removeView(menu);
		}
		menu = genMenu();

		PritalioLogUtil.logD("menu.getMenuWidth() = " + menu.getMenuWidth());
		mWindowManager.addView(menu, getMenuParams(0, 0, menu.getMenuWidth(), menu.getMenuHeight()));
		menu.setCloseBtnListener(new PritalioFloatingMenu.PritalioFloatingMenuItemClickListener() {
			@Override
			public void onClick() {
				windowManagerDisable();
			}
		});
	}

	PritalioFloatingMenu menu ;
	private void setFloatBtnOnPritalioMoveListener() {
		floatBtn.setOnPritalioMoveListener(new PritalioViewMoveListener() {

			@Override
			public void move(PritalioFloatingBtn iconView, int movex, int movey , boolean isEndMove) {
				//得到顯示區域的長寬高
				screenWidth = EfunUtils.getInstance(ctx).getPxWidth();
				screenHeight = EfunUtils.getInstance(ctx).getPxHeight();

				if (isEndMove){
					Log.i("pritalioLog", "imageview end move:" + movex);
					//顯示位置為滑動位置
					mWindowParams.x = movex;
					mWindowParams.y = movey;
				}else{
					//加上滑動位置
					mWindowParams.x = mWindowParams.x + movex;
					mWindowParams.y = mWindowParams.y + movey;
				}


				//判定左邊界停止移動
				if (mWindowParams.x < 0) {
					mWindowParams.x = 0;
				}
				//判定右邊界停止移動
				if ((mWindowParams.x + floatBtnW) > screenWidth) {
					mWindowParams.x = screenWidth - floatBtnW;
				}

				//判定上邊界停止移動
				if (mWindowParams.y < 0) {
					mWindowParams.y = 0;
				}
				//判定下邊界停止移動
				if ((mWindowParams.y + floatBtnH) > screenHeight) {
					mWindowParams.y = screenHeight - floatBtnH;
				}
				//更新view的位置
				mWindowManager.updateViewLayout(iconView, mWindowParams);
			}
		});

	}

	private void setListener() {

		// The menu field serves as the open/closed state: a tap closes an open menu and frees the
		// button to move, otherwise it opens the menu and locks the button in place.
		floatBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(menu != null){
					closeMenu();
					floatBtn.unlockPosition();
				}else{
					displayMenu();
					floatBtn.lockPosition();
				}
			}
		});
		
		setFloatBtnOnPritalioMoveListener();
		
		
	}
	
	/**
	 * TOP|START gravity makes x and y offsets from the top-left corner, which the drag clamp
	 * assumes. The overlay type depends on the API level, with TYPE_APPLICATION_OVERLAY from
	 * Android O on, and NOT_FOCUSABLE with NOT_TOUCH_MODAL leaves key input and touches outside
	 * the button to the windows behind it.
	 */
	private WindowManager.LayoutParams getCircleButtonParams(int x, int y){
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.x = x;
		params.y = y;
		params.width = floatBtnW;
		params.height = floatBtnH;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.TOP | Gravity.START;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}

		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		return params;
	}
	
	private WindowManager.LayoutParams getMenuParams(int x, int y, int width, int height){
		return getWindowParams(x, y, width, height);
	}

	/**
	 * Same window setup as the button, but with a size chosen by the caller; the menu uses its own
	 * measured size and the hint overlay uses the full screen.
	 */
	private WindowManager.LayoutParams getWindowParams(int x, int y, int width, int height){
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.x = x;
		params.y = y;
		params.width = width;
		params.height = height;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		return params;
	}
	
	/**
	 * Removes the button, menu and hint windows and clears the singleton; any exception is
	 * swallowed, so a teardown that fails partway ends without an error.
	 */
	public void windowManagerFinish(){
		try{
			if(mWindowManager != null){
				if(floatBtn != null){
					mWindowManager.removeView(floatBtn);
				}
				closeMenu();
				if(hintAnimView != null){
					mWindowManager.removeView(hintAnimView);
					hintAnimView = null;
				}
			}
			mWindowManager = null;
			floatBtn = null;
			if(instance != null)
				instance = null;
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Only show is cleared, so enable keeps its value; the menu is closed first so it is not left
	 * on screen over a hidden button.
	 */
	public void windowManagerStop(){
		this.show = false;
		if(floatBtn != null){
			closeMenu();
			floatBtn.unlockPosition();
		}
		setFloatBtnVisible();
	}
	
	/**
	 * The button stays hidden if the manager is still disabled.
	 */
	public void windowManagerRestart(Context context){
		this.show = true;
		setFloatBtnVisible();
	}
	
	/**
	 * Also removes the hint overlay if the user has not already tapped it away.
	 */
	public void windowManagerEnable(){
		this.enable = true;
		setFloatBtnVisible();
		if(hintAnimView != null){
			mWindowManager.removeView(hintAnimView);
			hintAnimView = null;
		}
	}
	
	/**
	 * Returns before changing any state when the button was never created or has been torn down.
	 */
	public void windowManagerDisable(){
		if(floatBtn == null){
			return;
		}
		this.enable = false;
		closeMenu();
		floatBtn.unlockPosition();
		setFloatBtnVisible();
		startHintAnim();
	}
	
	private void setFloatBtnVisible(){
		if(floatBtn != null){
			if(show && enable){
				floatBtn.setVisibility(View.VISIBLE);
			}else{
				floatBtn.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The hint image is a square half the length of the shorter screen side, centred in a window
	 * that covers the whole screen: on 1920 by 1080 it is 540 by 540. Tapping anywhere on the
	 * overlay removes it.
	 */
	private void startHintAnim(){
		if(hintAnimView != null){
			mWindowManager.removeView(hintAnimView);
		}
		hintAnimView = new RelativeLayout(context);
		hintAnimView.setBackgroundColor(EfunResourceUtil.findColorByName(context, "float_window_hint_bg"));
		ImageView imgView = new ImageView(context);
		imgView.setBackgroundResource(EfunResourceUtil.getResourcesIdByName(context, "drawable", "v2_floating_hint_anim"));
		final AnimationDrawable hintAnim = (AnimationDrawable) imgView.getBackground();
		
		int size;
		if(screenWidth > screenHeight){
			size = screenHeight/2;
		}else{
			size = screenWidth/2;
		}
		RelativeLayout.LayoutParams rParams =
				new RelativeLayout.LayoutParams(size, size);
		rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		hintAnimView.addView(imgView, rParams);

		WindowManager.LayoutParams params = getWindowParams(0, 0, screenWidth, screenHeight);
		mWindowManager.addView(hintAnimView, params);
			
		
		hintAnimView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(hintAnimView != null){
					mWindowManager.removeView(hintAnimView);
					hintAnimView = null;
				}
			}
		});
		
		hintAnim.start();
	}
	
	/**
	 * Each setter only stores its flag; the change shows the next time displayMenu rebuilds the
	 * menu.
	 */
	public boolean isAnnounceEnable() {
		return announceEnable;
	}
	public void setAnnounceEnable(boolean announceEnable) {
		this.announceEnable = announceEnable;
	}
	public boolean isShareEnable() {
		return shareEnable;
	}
	public void setShareEnable(boolean shareEnable) {
		this.shareEnable = shareEnable;
	}
	public boolean isExchangeEnable() {
		return exchangeEnable;
	}
	public void setExchangeEnable(boolean exchangeEnable) {
		this.exchangeEnable = exchangeEnable;
	}
	public boolean isQuestionEnable() {
		return questionEnable;
	}
	public void setQuestionEnable(boolean questionEnable) {
		this.questionEnable = questionEnable;
	}
}
