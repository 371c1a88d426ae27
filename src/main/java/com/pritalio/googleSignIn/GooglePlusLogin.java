/*
 * Signs in with the GoogleSignIn client requesting email, and turns the returned account's ID and
 * email into an SDK login request, or a bind request when bind parameters were stored. One shared
 * instance keeps the Activity from the start call, and the static bind parameters persist until
 * the result arrives in onActivityResult, which the hosting Activity must forward. That Activity
 * must also be a PageContainer, since it is cast to one.
 */
package com.pritalio.googleSignIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.PageContainer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GooglePlusLogin {
	
	private static final int REQUEST_GOOGLE_LOGIN = 9012;
	/**
	 * Static so they persist from the start call to the result; read as four entries and cleared
	 * after each bind or failure.
	 */
	private static String[] mBindParams = null;
	private Context mContext;
	private static GooglePlusLogin instance;
	/**
	 * Created on first call and reused afterwards.
	 */
	public static GooglePlusLogin getInstance(){
		if(instance == null){
			instance = new GooglePlusLogin();
		}
		return instance;
	}

	public void startGooglePlusLogin(Activity activity) {
	    mContext = activity;
	    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
    		.requestEmail()
    		.build();
	    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
	    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
	    activity.startActivityForResult(signInIntent, REQUEST_GOOGLE_LOGIN);
	}
	
	/**
	 * Stores the bind strings and runs the normal sign-in; onActivityResult then sends a bind
	 * instead of a login.
	 */
	public void startGooglePlusBind(Activity activity, String[] mParams) {
		mBindParams = mParams;
		startGooglePlusLogin(activity);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    if (requestCode == REQUEST_GOOGLE_LOGIN) {
	        // The Task returned from this call is always completed, no need to attach a listener.
	        Task<GoogleSignInAccount> completedTask = GoogleSignIn.getSignedInAccountFromIntent(data);
	        try {
	            // getResult throws ApiException when sign-in failed or was cancelled; the catch
	            // clears the bind parameters so a later plain login is not sent as a bind.
	            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
				PritalioLogUtil.logI("Google Plus 登入成功: ID = "+account.getId()+", Email = "+account.getEmail());
				SdkManager.Request request = new SdkManager.Request();
				if(mBindParams != null) {
					String[] currentStrings = {mBindParams[0], mBindParams[1], mBindParams[2], mBindParams[3], account.getId(),
							account.getEmail()};
					request.setContentValues(currentStrings);
					request.setRequestType(SdkManager.Request.REQUEST_BIND_GOOGLE);
					mBindParams = null;
				}else {
					// Login content is just {id, email}.
					String[] currentStrings = { account.getId(), account.getEmail() };
					request.setContentValues(currentStrings);
					request.setRequestType(SdkManager.Request.REQUEST_LOGIN_GOOGLE);
				}
				((PageContainer) mContext).getSdkManager().sdkRequest(mContext, request);
	        } catch (ApiException e) {
	            mBindParams = null;
	            PritalioLogUtil.logE("Google Plus 登入失敗: failed code = " + e.getStatusCode());
	        }
	    }
	}
	
}
