/*
 * Entry page that offers four sign-in routes: Google through the GooglePlusLogin singleton,
 * Facebook through FacebookActivity started for a result, guest login as a REQUEST_LOGIN_MAC
 * request, and member login by opening LoginFragment. A Facebook id returned as an activity result
 * is forwarded through mManager as a REQUEST_LOGIN_FACEBOOK request. When the no-user callback
 * fires, a dialog view is shown in a popup centred over mLoginView.
 */
package com.pritalio.tc.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.googleSignIn.GooglePlusLogin;
import com.pritalio.gp_test.sdk.R;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginNoUserListener;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.view.AnnouncementView;
import com.pritalio.tc.ui.view.LoginView;
import com.pritalio.tc.ui.view.NotPritalioUserDialogView;

public class MainLoginFragment extends BaseFragment implements
		OnPritalioLoginNoUserListener
{
	private View mGoogleBtn;
	private View mFacebookBtn;
	private View mGuestBtn;
	private View mPritalioBtn;

	private NotPritalioUserDialogView mNoUserPopView = null;
	private PopupWindow mNoUserPopWindow;
	private AnnouncementView mAnnouncementView = null;
	private PopupWindow mAnnouncementPopWindow;
	private LoginView mLoginView;

	@Override
	protected View getContentView()
	{
		return View.inflate(getContext(),
				R.layout.v2_main_login_page_xm, null);
	}

	@Override
	protected void initViews()
	{
		mGoogleBtn = mView.findViewById(R.id.btn_xm_google_login_iv);
		mFacebookBtn = mView.findViewById(R.id.btn_xm_facebook_login_iv);
		mGuestBtn = mView.findViewById(R.id.btn_xm_guest_login_iv);
		mPritalioBtn = mView.findViewById(R.id.btn_xm_member_login_iv);
	}

	@Override
	protected void initData()
	{
		EfunDatabase.saveSimpleInfo(mContext, "PritaLio.db",
				"IS_FACEBOOK_LOGIN", false);
		EfunDatabase.getSimpleString(mContext,
				"PritaLio.db", "LOGIN_USERNAME");
		EfunDatabase.getSimpleString(mContext, "PritaLio.db",
				"LOGIN_PASSWORD");
	}

	@Override
	protected void initListeners()
	{
		// All four buttons share this fragment's onClick, which tells them apart by reference.
		mGoogleBtn.setOnClickListener(this);
		mFacebookBtn.setOnClickListener(this);
		mGuestBtn.setOnClickListener(this);
		mPritalioBtn.setOnClickListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		if (v == mGoogleBtn)
		{
			GooglePlusLogin.getInstance().startGooglePlusLogin(getActivity());
		}
		else if (v == mFacebookBtn)
		{
			// 4031 is the request code passed to startActivityForResult; the result handler below
			// branches on resultCode, not on this code.
			startActivityForResult(new Intent(mContext,
					FacebookActivity.class), 4031);
		}
		else if (v == mGuestBtn)
		{
			// The guest request carries no content values, unlike the member and Facebook
			// requests.
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_LOGIN_MAC);
			mManager.sdkRequest(mContext, request);
		}
		else if (v == mPritalioBtn)
		{
			startFragment(new LoginFragment(), "LOGIN");
		}

	}

	public void onLoginFragmentActivityResult(int requestCode,
			int resultCode, Intent data)
	{
		Log.i("pritalio", "pritalioLogin LoginFragment onLoginFragmentActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1002 with a non-empty "data" extra is read as a Facebook id and sent as the
		// only content value; other result codes are ignored.
		switch (resultCode)
		{
		case 1002:
			String facebookId = data.getStringExtra("data");
			if (facebookId != null && !"".equals(facebookId))
			{
				String[] values = new String[]
				{ facebookId };
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(SdkManager.Request.REQUEST_LOGIN_FACEBOOK);
				request.setContentValues(values);
				mManager.sdkRequest(mContext, request);
				Log.i("pritalio", "pritalioLogin fb callback");
			}
			break;
		}
	}

	/**
	 * 得到数据库内是否提示过帮定类型
	 * 
	 * @param userId
	 */
	private String hadHintBindEfunDBFieldName(String userId)
	{
		return "HAD_HINT_BIND_EFUN_" + userId;
	}

	@Override
	public void onPritalioLoginNoUser()
	{
		// Builds a fresh dialog and popup on each callback; its OK and login views route to this
		// fragment's onClick, and the popup takes mLoginView's current width and height and is
		// centred over it with no offset.
		mNoUserPopView = new NotPritalioUserDialogView(mContext);
		mNoUserPopView.getOkView().setOnClickListener(this);
		mNoUserPopView.getEfunLoginView().setOnClickListener(this);
		mNoUserPopWindow = new PopupWindow(mNoUserPopView, mLoginView.getWidth(),
				mLoginView.getHeight());
		mNoUserPopWindow.showAtLocation(mLoginView, Gravity.CENTER, 0, 0);
	}

	private void showAnnouncement(String activityUrl)
	{
		// The URL is logged inside brackets so that an empty or space-padded value stays visible
		// in the log; the popup is sized and centred like the no-user dialog.
		Log.i("pritalioLog", "showAnnouncement:[" + activityUrl + "]");
		mAnnouncementView = new AnnouncementView(mContext, activityUrl);
		mAnnouncementView.getSureBtn().setOnClickListener(this);
		mAnnouncementPopWindow = new PopupWindow(
				mAnnouncementView, mLoginView.getWidth(), mLoginView.getHeight());
		mAnnouncementPopWindow.showAtLocation(mLoginView, Gravity.CENTER, 0, 0);
	}
}
