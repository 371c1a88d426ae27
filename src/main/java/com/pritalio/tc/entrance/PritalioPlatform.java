/*
 * Gives a host game one entry point to start the SDK services, run login, route payments, manage a
 * floating button and open configured web pages. init must receive an Activity, because sdkInit
 * and the Facebook activation cast the context to one. init also creates the reporting, payment
 * and consume-retry singletons that later calls reach. Creating the floating button waits for
 * overlay permission: if the permission is missing, the request is parked in pendingFloatView and
 * replayed from onActivityResult, so the host activity must forward its results there. The
 * lifecycle hooks pause, resume or release the floating button through its manager.
 */
package com.pritalio.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.pritalio.afevent.AFEventReport;
import com.pritalio.core.AppCore;
import com.pritalio.da.api.PritalioAPILoginRespond;
import com.pritalio.entrance.PritalioPlatformFloatViewManager;
import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.openurl.OUOpenURL;
import com.pritalio.openurl.OUOpenURL.Type;
import com.pritalio.payPageClose.PayPageCloseListener;
import com.pritalio.payPageClose.PayPageCloseReporter;
import com.pritalio.payfinish.PayReporter;
import com.pritalio.permission.GetSystemAlertWindowUtil_actResult;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.socialnetwork.SocialNetworkUtil;
import com.pritalio.socialnetwork.SocialNetworkUtil.Listener;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.google.consumeretry.GWalletConsumeRetry;
import com.pritalio.tc.identification.ChannelType;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.EfunHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class PritalioPlatform {

	/**
	 * Request code used both when asking for overlay permission and when matching the result in
	 * onActivityResult, so both uses must stay equal.
	 */
	private static final int REQUEST_GET_SYS_ALERT = 1004;
	private static PritalioPlatform instance = null;
	/**
	 * Static, so Facebook activation runs once per process even if init is called again.
	 */
	private static boolean hadReportedFBActive = false;
	/**
	 * Holds at most one deferred float-view creation; a second request made before the result
	 * arrives replaces the first.
	 */
	private Runnable pendingFloatView;

	private PritalioPlatform() {
	}

	public static PritalioPlatform getInstance() {
		// Creates the shared instance on first use.
		return instance != null ? instance : (instance = new PritalioPlatform());
	}

	public void init(Context context) {
		// The context must be an Activity; a plain Context fails the casts in sdkInit and
		// pritalioAds.
		sdkInit(context);
		pritalioAds((Activity) context);
	}

	private void sdkInit(Context context) {
		// AppCore gets the application context rather than the activity.
		AppCore.getInstance(context.getApplicationContext());
		OUOpenURL.init(context);
		AFEventReport.init((Activity) context);
		// The call with a context must come first, because the next line reaches the same reporter
		// through the no-argument getInstance.
		PayReporter.getInstance(context);
		PayReporter.getInstance().addRecorder(
				new AFEventReport((Activity) context));
		InitGooglePayment.init(context);
		GWalletConsumeRetry.getInstance(context.getApplicationContext());
	}

	public void pritalioLogin(Context ctx, boolean isShowAnnouncement,
			final OnPritalioLoginListener onPritalioLoginListener) {
		// Blocks a second login page while one is open. The flag is cleared only in the callback
		// below, so if login never reports back, later calls open nothing.
		if (PageContainer.isIntoLoginPage == false) {
			PageContainer.isIntoLoginPage = true;

			SdkManager.setPritalioLoginListener(new OnPritalioLoginListener() {

				@Override
				public void onFinishLoginProcess(LoginParameters parameters) {
					// The host listener is told first, then the guard is cleared so a new login
					// can start.
					onPritalioLoginListener.onFinishLoginProcess(parameters);
					PageContainer.isIntoLoginPage = false;

					// After a login that yields a user id, any floating window is torn down.
					if (parameters.getUserId() != null) {
						FloatingWindowManager.getInstance()
								.windowManagerFinish();
					}

				}
			});

			Intent i = new Intent(ctx, PageContainer.class);
			i.putExtra("isShowAnnouncement", isShowAnnouncement);
			ctx.startActivity(i);
		}
	}

	public void pritalioGooglePlay(Context ctx, String efunUserId,
			String creditId, String efunServerCode, String efunRole,
			String efunLevel, String remark, String teamLeaderId) {
		// The saved channel picks the payment path. An empty or Efun_Google channel opens the
		// Google web activity, Efun_Efun opens the other-wallet flow, and any other channel does
		// nothing.
		String s = EfunHelper.getChannel(ctx);
		if (s.equals("") || s.equals(ChannelType.Efun_Google.toString())) {
			Intent i = new Intent(ctx, EfunWebGoogleActivity.class);
			Bundle b = new Bundle();
			b.putString("userId", efunUserId);
			b.putString("creditId", creditId);
			b.putString("serverCode", efunServerCode);
			b.putString("efunRole", efunRole);
			b.putString("efunLevel", efunLevel);
			b.putString("remark", remark);
			b.putString("roleId", teamLeaderId);
			i.putExtras(b);
			ctx.startActivity(i);
		} else if (s.equals(ChannelType.Efun_Efun.toString()))
			pritalioMorePay(ctx, efunUserId, creditId, efunServerCode, efunRole,
					efunLevel, remark);
	}

	public void pritalioGooglePlay(Context ctx, String efunUserId,
			String creditId, String efunServerCode, String efunRole,
			String efunLevel, String remark, String teamLeaderId, String appCodeAndPrice) {
		// Skips the channel check entirely and re-runs payment init before starting the purchase
		// with appCodeAndPrice.
		InitGooglePayment.init(ctx);
		InitGooglePayment.getInstance().initPurchase(ctx, efunUserId, creditId,
				efunServerCode, efunRole, efunLevel, remark, teamLeaderId,
				appCodeAndPrice);
	}

	private void pritalioAds(Activity activity) {
		// The static flag makes repeat calls, even from a new instance or activity, skip the
		// Facebook setup.
		if (!hadReportedFBActive) {
			hadReportedFBActive = true;
			FacebookSdk.sdkInitialize(activity);
			AppEventsLogger.activateApp(activity.getApplication());
		}
	}

	private void pritalioMorePay(Context ctx, String efunUserId, String creditId,
			String efunServerCode, String efunRole, String efunLevel,
			String remark) {
		WebOrderBean webOrderBean = new WebOrderBean();
		webOrderBean.setUserId(efunUserId);
		webOrderBean.setCreditId(creditId);
		webOrderBean.setServerCode(efunServerCode);
		webOrderBean.setEfunLevel(efunLevel);
		webOrderBean.setEfunRole(efunRole);
		webOrderBean.setRemark(remark);
		webOrderBean.setAppPlatFrom("e00000");
		Intent i = new Intent(ctx, EfunWebClient.class);
		// Hands the filled order and the EfunWebClient intent to EfunPayUtil, which starts the
		// wallet page.
		EfunPayUtil.startOtherWallet(ctx, webOrderBean, i);
	}

	public void pritalioSetIdentification(Context context, ChannelType ct) {
		Log.i("pritalio", "type: " + ct.toString());
		// Stores the channel that pritalioGooglePlay later reads to choose a payment path.
		EfunHelper.saveChannel(context, ct.toString());
	}

	public void pritalioCreateFloatView(final Context context, final String userID,
			final String server, final String role, final String money, final String efunUserId,
			final String godName) {
		// If overlay permission is missing, this exact call is wrapped as a Runnable and parked,
		// and the method returns. onActivityResult runs it again once permission is granted, and
		// by then the check passes.
		if (waitForOverlayPermission(context, new Runnable() {
			public void run() {
				pritalioCreateFloatView(context, userID, server, role, money, efunUserId, godName);
			}
		})) {
			return;
		}
		PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(
				context, userID, server, role, money, efunUserId, godName);
		// The login report is sent only after the float view has been created, so a parked request
		// also delays it.
		PritalioAPILoginRespond pritalioAPILoginRespond = new PritalioAPILoginRespond(
				context, server, userID, role, godName);
		pritalioAPILoginRespond.asyncExecute();
	}

	public void pritalioCreateFloatView(final Context context, final String userID,
			final String server, final String role, final String money, final String efunUserId,
			final String godName, final boolean changeFloatButtonPosition) {
		// Same deferral as the overload above; the replay keeps changeFloatButtonPosition.
		if (waitForOverlayPermission(context, new Runnable() {
			public void run() {
				pritalioCreateFloatView(context, userID, server, role, money, efunUserId, godName, changeFloatButtonPosition);
			}
		})) {
			return;
		}
		PritalioPlatformFloatViewManager.getInstance().pritalioCreateFloatView(
				context, userID, server, role, money, efunUserId, godName,
				changeFloatButtonPosition);

		PritalioAPILoginRespond pritalioAPILoginRespond = new PritalioAPILoginRespond(
				context, server, userID, role, godName);
		pritalioAPILoginRespond.asyncExecute();
	}

	public void fbShare(Activity context, String title, String sText,
			String contentUrl, String iconUrl) {
		SocialNetworkUtil.getInstance().doShare(context, title, sText,
				contentUrl, iconUrl);
	}

	public void fbShare(Activity context, String title, String sText,
			String contentUrl, String iconUrl, Listener listener) {
		SocialNetworkUtil.getInstance().doShare(context, title, sText,
				contentUrl, iconUrl, listener);
	}

	public void pritalioOnStart(Context context) {
	}

	public void pritalioOnPause(Context context) {
		// Pausing hides the floating button while the host activity is in the background.
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	public void pritalioOnStop(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
		
	}

	public void pritalioOnResume(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
	}

	public void pritalioOnDestroy(Context context) {
		// Hides the button and then releases its motion-based toggle.
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
		PritalioPlatformFloatViewManager.getInstance().releaseSwitchByMotion();
	}
	
	private void gotoWebPage(Context context, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}

	public void gotoFunsPage(Context context) {
		String url = OUOpenURL.getUrl(Type.funs);
		// An empty URL means that link is not configured, and nothing is opened.
		if (url.length() != 0) {
			gotoWebPage(context, url);
		}

	}
	
	public void gotoBahamutPage(Context context) {
		String url = OUOpenURL.getUrl(Type.bahamut);
		if (url.length() != 0) {
			gotoWebPage(context, url);
		}
	}

	public void gotoPritalioPage(Context context) {
		String url = OUOpenURL.getUrl(Type.pritalio);
		if (url.length() != 0) {
			gotoWebPage(context, url);
		}
	}

	public void gotoServicePage(Context context) {
		String url = OUOpenURL.getUrl(Type.service);
		if (url.length() != 0) {
			gotoWebPage(context, url);
		}

	}

	public void setPayPageCloseListener(Context ctx, PayPageCloseListener listener) {
		PayPageCloseReporter.getInstance(ctx).setListener(listener);
	}

	public void hideFloatView(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioPauseAndStopFloatView(context);
	}

	public void showFloatView(Context context) {
		PritalioPlatformFloatViewManager.getInstance().pritalioResumeFloatView(context);
	}

	public void destroyFloatView() {
		// Tears down the floating window itself, unlike hideFloatView, which only pauses it.
		FloatingWindowManager.getInstance().windowManagerFinish();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the social and payment handlers, whatever its request code.
		SocialNetworkUtil.getInstance().onActivityResult(requestCode, resultCode, data);
		InitGooglePayment.getInstance().handlerActivityResult(requestCode,resultCode,data);
		// The parked request is cleared before it runs. If permission is still denied, it is
		// dropped, and a new create call asks again.
		if (requestCode == REQUEST_GET_SYS_ALERT && pendingFloatView != null) {
			GetSystemAlertWindowUtil_actResult.getInstance().onActivityResult(requestCode);
			Runnable createFloatView = pendingFloatView;
			pendingFloatView = null;
			if (GetSystemAlertWindowUtil_actResult.getInstance().canDrawOverlays()) {
				createFloatView.run();
			}
		}
	}

	/** 沒有「顯示在其他應用程式上層」權限時先請求，取得後再建立浮動按鈕 */
	private boolean waitForOverlayPermission(Context context, Runnable createFloatView) {
		// Binds the permission helper to the current activity on every call, so the context must
		// be an Activity. Returns false when creation can go ahead now, and true when it was
		// parked.
		GetSystemAlertWindowUtil_actResult.init((Activity) context, REQUEST_GET_SYS_ALERT);
		if (GetSystemAlertWindowUtil_actResult.getInstance().canDrawOverlays()) {
			return false;
		}
		pendingFloatView = createFloatView;
		GetSystemAlertWindowUtil_actResult.getInstance().checkAndGet();
		return true;
	}
	
	
}
