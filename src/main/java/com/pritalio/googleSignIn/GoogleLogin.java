/*
 * Drives a Google Play services sign-in through a GoogleApiClient with the Plus API and login
 * scope, then sends the signed-in person's ID and email to the SDK as a login or bind request.
 * startSignIn or bindSignIn starts or restarts the connection; a failure with a resolution
 * launches the resolution activity, whose result returns through handleActivityResult and
 * reconnects. onConnected waits for the accounts permission before onConnectedAction reads the
 * profile. The flags mShouldResolve and mIntentInProgress are shared across these callbacks so
 * that a resolution starts only when a sign-in was requested and none is already showing. The
 * context must be an Activity that is also a PageContainer, since it is cast to both.
 */
package com.pritalio.googleSignIn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.permission.GetAccountsUtil;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.PageContainer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class GoogleLogin implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = "SignInActivity";

	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 9012;

	// 定義訊息
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	private Context context;
	private ConnectionResult mConnectionResult;
	private GoogleApiClient mGoogleApiClient;
	private GetAccountsUtil getAccountsUtil;
	private boolean isBind = false;
	/**
	 * Caller strings set only by bindSignIn; onConnectedAction puts them before the user ID and
	 * email when binding.
	 */
	private String[] values;
	// Is there a ConnectionResult resolution in progress
	public boolean mIntentInProgress = false;
	/**
	 * Set when a sign-in is requested; onConnectionFailed starts a resolution only while it is
	 * true, and onConnectedAction or a non-OK activity result clears it.
	 */
	public boolean mShouldResolve = false;

	/**
	 * Failure that resolveSignInError launches; set only when the failure has a resolution and
	 * none is in progress.
	 */
	private ConnectionResult connectionResult;

	/**
	 * Builds the client without connecting; a connection starts only through startSignIn,
	 * bindSignIn or a later reconnect.
	 */
	public GoogleLogin(Context context) {
		this.context = context;
		GetAccountsUtil.init(context);
		getAccountsUtil = GetAccountsUtil.getInstance();
		GApiClientBuild();
	}

	public GoogleApiClient getmGoogleApiClient() {
		return mGoogleApiClient;
	}

	// 設定GoogleApiClient
	private void GApiClientBuild() {
		Log.i("pritalio", "GApiClientBuild: mGoogleApiClient is NULL");
		mGoogleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
	}

	/**
	 * When already connected, the chosen account is cleared and the client reconnects, so a new
	 * account choice is needed; while a connection is in progress the call does nothing, and
	 * mShouldResolve stays unchanged.
	 */
	public void startSignIn() {
		Log.i("pritalio", "startSignIn");
		isBind = false;
		if (!mGoogleApiClient.isConnecting()) {
			if (mGoogleApiClient.isConnected()) {
				Log.i("daniel", "mGoogleApiClient is connected!");
				mGoogleApiClient.clearDefaultAccountAndReconnect();
				mShouldResolve = true;
			} else {
				Log.i("daniel", "mGoogleApiClient is disconnected!");
				mGoogleApiClient.connect();
				mShouldResolve = true;
			}
		}
	}
	
	/**
	 * Same connect logic as startSignIn, but marks the attempt as a bind and keeps values, which
	 * onConnectedAction uses only if there are exactly four.
	 */
	public void bindSignIn(String[] values){
		isBind = true;
		this.values = values;
		if (!mGoogleApiClient.isConnecting()) {
			if (mGoogleApiClient.isConnected()) {
				Log.i("daniel", "mGoogleApiClient is connected!");
				mGoogleApiClient.clearDefaultAccountAndReconnect();
				mShouldResolve = true;
			} else {
				Log.i("daniel", "mGoogleApiClient is disconnected!");
				mGoogleApiClient.connect();
				mShouldResolve = true;
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i("pritalio", "onConnectionFailed: " + result.toString()
				+ ", hasResolution: " + result.hasResolution()
				+ ", mIntentInProgress: " + mIntentInProgress);

		// Store the ConnectionResult for later usage
		mConnectionResult = result;

		Log.i("pritalio", "result.hasResolution() = " + result.hasResolution());
		// Without a resolution the Play services error dialog is shown over the Activity context;
		// with one, a resolution starts only for a requested sign-in and when none is running, so
		// repeated failures do not stack activities.
		if (!result.hasResolution()) { // 無法解決使用者的錯誤
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
					(Activity) context, 0).show();
		} else if (!mIntentInProgress) {

			// Store reference to ConnectionResult
			connectionResult = result;
			if (mShouldResolve) { // 正常登入
				resolveSignInError();
			}
		}
	}

	private void resolveSignInError() {
		Log.i("pritalio", "resolveSignInError");
		if (connectionResult.hasResolution()) {
			try {
				// Set before launching so failures delivered while the resolution activity is open
				// are ignored; handleActivityResult clears it.
				mIntentInProgress = true;
				Log.i("pritalio",
						"resolveSignInError: try startResolutionForResult  mIntentInProcess = "
								+ mIntentInProgress);
				connectionResult.startResolutionForResult(
						(Activity) context, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				Log.i("pritalio",
						"resolveSignError: catch connect again mIntentInProcess = "
								+ mIntentInProgress);
				// If the resolution intent cannot be sent, the connection is retried, which may
				// fail again and return here through onConnectionFailed.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i("pritalio", "onConnectionSuspended");
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		PritalioLogUtil.logD("onConnected");
		GetAccountsUtil.GetAccountsListener getAccountsListener = new GetAccountsUtil.GetAccountsListener() {
			
			@Override
			public void getAccounts(boolean isSuccess) {
				if(isSuccess){
					PritalioLogUtil.logD("Permission approved and start onConnectedAction()");
					onConnectedAction();
				}
			}
		};
		// A true result goes straight to reading the profile; otherwise the call is repeated with
		// a listener that runs onConnectedAction only on success, so a denial sends no request.
		if (getAccountsUtil
				.getAccountsPermission(null)) {
			onConnectedAction();
		} else {
			getAccountsUtil
					.getAccountsPermission(getAccountsListener);
		}
	}

	private void onConnectedAction() {
		// Cleared first so later connection failures do not reopen the resolution flow.
		mShouldResolve = false;
		try {

			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person person = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				String currentPersonName = person.getDisplayName();
				String userId = person.getId();
				String userPictureUrl = person.getImage().getUrl();
				String userEmail = Plus.AccountApi
						.getAccountName(mGoogleApiClient);

				Log.i("pritalio", "DisplayName: " + currentPersonName
						+ ", Email: " + userEmail + ", ID: " + userId
						+ ", ImageUrl: " + userPictureUrl);
				PritalioLogUtil.logD("currentPersonName:"+currentPersonName + " userId:"+userId);
				// An empty ID sends nothing. Example: a bind with values {a,b,c,d} gives content
				// {a,b,c,d,userId,userEmail} and the bind type; a bind with any other length falls
				// back to the two-item login {userId,userEmail}.
				if (!TextUtils.isEmpty(userId)) {
					SdkManager.Request request = new SdkManager.Request();
					if(isBind && values.length==4) {
						String[] currentStrings = {values[0], values[1], values[2], values[3], userId,
							 userEmail};
						request.setContentValues(currentStrings);
						request.setRequestType(SdkManager.Request.REQUEST_BIND_GOOGLE);
					}else {
						String[] currentStrings = { userId, userEmail };
						request.setContentValues(currentStrings);
						request.setRequestType(SdkManager.Request.REQUEST_LOGIN_GOOGLE);
					}
					((PageContainer) context).getSdkManager().sdkRequest(context,
							request);
				}
			} else {
				Toast.makeText(context,
						"Could not Get the Person Info", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (SecurityException e) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setMessage(EfunResourceUtil.findStringByName(context, "google_signIn_failed_by_permission"))
					.setTitle(EfunResourceUtil.findStringByName(context, "need_permission"))
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setMessage(EfunResourceUtil.findStringByName(context, "google_signIn_failed_by_unknown"))
					.setTitle(EfunResourceUtil.findStringByName(context, "need_permission"))
					.show();
		}
	}

	/**
	 * 由Activity的onActivityResult轉交結果
	 * 登入解決流程(startResolutionForResult)返回後，重新連線GoogleApiClient
	 */
	public void handleActivityResult(Context context, int requestCode, int resultCode,
			Intent intent) {
		Log.i("pritalio", "GoogleSignIn: handleActivityResult");
		if (requestCode == RC_SIGN_IN) {
			// A non-OK result stops further automatic resolutions, so a cancelled picker is not
			// reopened by the reconnect below; the reconnect is made in both cases.
			if (resultCode != Activity.RESULT_OK) {
				mShouldResolve = false;
			}
			Log.i("pritalio", "handleActivityResult: mShouldResolve = "
					+ mShouldResolve);
			mIntentInProgress = false;
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}

	public void handleActivityDestroy(Context context) {
		disconnectGoogleApiClient();
	}

	public void disconnectGoogleApiClient() {
		Log.i("pritalio", "disconnect GoogleApiClient!");
		if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
			// The default account is cleared before disconnecting so the next sign-in starts
			// without a remembered account.
			mGoogleApiClient.clearDefaultAccountAndReconnect();
			mGoogleApiClient.disconnect();
		}
	}
}
