/*
 * Shows a countdown screen that logs in again with the last used method unless the user switches
 * accounts first. The saved login type picks both the tip text and which SdkManager request is
 * sent. A Timer ticks on its own thread and posts each step to the UI thread. There the shared
 * count field is shown and then decremented. When the count reaches zero, the request goes to
 * mManager and the timer is cancelled. Tapping the change-account text or destroying the fragment
 * cancels the timer first, so no login request follows.
 */
package com.pritalio.tc.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.util.EfunHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginFragment extends BaseFragment {

	private RelativeLayout autoLoginLayout;
	private TextView autoLoginTips;
	private TextView autoLoginWaitTime;
	private TextView autoLoginChangeAccount;

	/**
	 * Created in autoLogin and cancelled in onClick, in onDestroy and at the zero tick; it stays
	 * null until initListeners has run.
	 */
	private Timer autoLoginTimer;
	/**
	 * Seconds left on the countdown; it is only read and changed on the UI thread inside the
	 * posted Runnable.
	 */
	private int count;

	@Override
	protected View getContentView() {
		return View.inflate(getContext(), R.layout.v2_py_auto_login_loading ,null);
	}

	@Override
	protected void initViews() {
		autoLoginLayout = (RelativeLayout) mView.findViewById(R.id.py_auto_login_page);
		autoLoginTips = (TextView) mView.findViewById(R.id.py_auto_login_tips);
		autoLoginWaitTime = (TextView) mView.findViewById(R.id.py_auto_login_wait_time);
		autoLoginChangeAccount = (TextView) mView.findViewById(R.id.py_auto_login_change);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		autoLoginChangeAccount.setOnClickListener(this);
		// The countdown begins as soon as the listeners are attached, with no tap needed.
		autoLogin();
	}

	private void autoLogin(){

		final String loginType = EfunHelper.getLoginType(getContext());
		String autoTips = "";
		final String thirdId = EfunHelper.takeUserName(mContext);

		// Only the three types checked here get a tip. Any other type leaves the tip empty and, at
		// zero, sends no request, though the timer is still cancelled.
		if("evatar".equals(loginType)){

			String account = EfunDatabase.getSimpleString(mContext,"PritaLio.db","LOGIN_USERNAME");
			autoTips = String.format(mContext.getResources().getString(R.string.py_login_autologin_tips), account);

		}else if("fb".equals(loginType)){
			autoTips =  "Facebook"+mContext.getResources().getString(R.string.py_login_autologin_logining_tips);
		}else if("google".equals(loginType)){
			autoTips = "Google"+mContext.getResources().getString(R.string.py_login_autologin_logining_tips);
		}

		autoLoginTips.setText(autoTips);

		// Ticks start 300 ms after scheduling and repeat every 1000 ms. The label shows (3), (2),
		// (1), then (0) on the fourth tick at about 3300 ms, when the login request is sent.
		count=3;
		autoLoginWaitTime.setText("("+count+")");

		autoLoginTimer = new Timer();
		autoLoginTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// The label is written before the decrement, so the first tick repeats the
						// (3) already set above.
						autoLoginWaitTime.setText("("+count+")");
						if (count == 0) {
							if("evatar".equals(loginType)){
								String account = EfunDatabase.getSimpleString(mContext,"PritaLio.db","LOGIN_USERNAME");
								String password = EfunDatabase.getSimpleString(mContext,"PritaLio.db","LOGIN_PASSWORD");
								String[] values = new String[]{account,password};
								SdkManager.Request request = new SdkManager.Request();
								request.setRequestType(SdkManager.Request.REQUEST_LOGIN_PRITALIO);
								request.setContentValues(values);
								mManager.sdkRequest(mContext, request);
							}else if("fb".equals(loginType)){
								String[] values = new String[]{thirdId};
								SdkManager.Request request = new SdkManager.Request();
								request.setRequestType(SdkManager.Request.REQUEST_LOGIN_FACEBOOK);
								request.setContentValues(values);
								mManager.sdkRequest(mContext, request);
							}else if("google".equals(loginType)){
								String[]currentStrings = new String[]{thirdId};
								SdkManager.Request request = new SdkManager.Request();
								request.setRequestType(SdkManager.Request.REQUEST_LOGIN_GOOGLE);
								request.setContentValues(currentStrings);
								mManager.sdkRequest(mContext, request);
							}
							if (autoLoginTimer != null) {
								autoLoginTimer.cancel();
							}
						}
						// After the zero tick this leaves count at -1, but the timer has already
						// been cancelled.
						count--;
					}
				});
			}
		}, 300, 1000);
	}

	@Override
	public void onClick(View view) {
		if(view == autoLoginChangeAccount){
			// Cancelling before leaving keeps a pending tick from sending a login request after
			// the user chose another account.
			if (autoLoginTimer != null) {
				autoLoginTimer.cancel();
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			startFragment(new MainLoginFragment(), "MAIN");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (autoLoginTimer != null) {
			autoLoginTimer.cancel();
		}

	}
}
