/*
 * Runs Facebook login as a screen of its own. onCreate registers a callback with LoginManager and
 * starts the login at once. onActivityResult then passes the login screen's answer to
 * callbackManager, which fires that callback. Cancel and error only close the screen, so the
 * caller gets Activity.RESULT_CANCELED and no data.
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.core.tools.PritalioLogUtil;

import java.util.Arrays;

/**
 * Facebook 登入頁：登入成功後以 1002（登入）或 1003（extra bind 為 true，綁定）返回，data 為 Facebook 用戶 id；
 * 取消時不返回結果
 */
public class FacebookActivity extends Activity {
	/**
	 * Created with the activity so that the manager registered in onCreate is the one fed in
	 * onActivityResult.
	 */
	private final CallbackManager callbackManager = CallbackManager.Factory.create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before login starts, because the callback reads it later to choose the result code.
		final boolean bind = getIntent().getBooleanExtra("bind", false);
		FacebookSdk.sdkInitialize(getApplicationContext());
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				String userId = result.getAccessToken().getUserId();
				// 本應用的 business id 即應用內的用戶 id
				EfunDatabase.saveSimpleInfo(FacebookActivity.this, "Efun.db", "EFUN_APP_BUSINESS_IDS", userId);
				setResult(bind ? 1003 : 1002, new Intent().putExtra("data", userId));
				finish();
			}

			@Override
			public void onCancel() {
				finish();
			}

			@Override
			public void onError(FacebookException error) {
				PritalioLogUtil.logE(error);
				finish();
			}
		});
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the registered callback never receives the login screen's
		// answer.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
