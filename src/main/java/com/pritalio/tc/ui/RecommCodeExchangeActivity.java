/*
 * Lets a user redeem a recommendation code for the user, role and server passed in the launching
 * intent. The exchange button checks the code format locally, hides the keyboard, starts the
 * asynchronous request and shows a progress dialog. The request's callback dismisses that dialog
 * and shows the server's message. It closes the activity only when the server's code is "1000".
 */
package com.pritalio.tc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.http.RestGetJson;
import com.pritalio.socialnetwork.api.PritalioAPIRecommCodeExchange;
import com.pritalio.tc.ui.view.RecommCodeExchangeView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommCodeExchangeActivity extends Activity {

	private String userId;
	private String roleId;
	private String serverCode;

	private RecommCodeExchangeView view;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		roleId = intent.getStringExtra("roleId");
		serverCode = intent.getStringExtra("serverCode");

		view = new RecommCodeExchangeView(this);

		setContentView(view);

		view.getCloseIV().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeVirtualKeyboard();
				finish();
			}
		});
		view.getExchangeBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String recommCode = view.getRecommCodeInput().getText().toString();

				// Only 10 to 22 ASCII letters or digits pass. For example, "AB12CD34EF" (10
				// characters) is sent, while "AB12-CD34" or any 9-character code shows the
				// format-error toast.
				if (recommCode.matches("[a-zA-Z0-9]{10,22}")) {
					closeVirtualKeyboard();
					doRecommCodeExchange(recommCode);

					// 序列碼確認中dialog
					pd = new ProgressDialog(RecommCodeExchangeActivity.this);
					// Not cancelable, so the user waits until the request callback dismisses it.
					pd.setCancelable(false);
					pd.show();
				} else
					Toast.makeText(
							RecommCodeExchangeActivity.this,
							EfunResourceUtil.findStringByName(RecommCodeExchangeActivity.this,
									"recommend_code_format_error"),
							Toast.LENGTH_SHORT).show();
			}
		});
		
		// hide navigation, fullscreen mode
		View decorView = getWindow().getDecorView();
		final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}

	/**
	 * Hides the soft keyboard using the root view's window token.
	 */
	private void closeVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * sn is the already validated code. The reply must hold string fields "message" and "code";
	 * otherwise the JSONException is only printed, and the activity stays open with its dialog
	 * already dismissed.
	 */
	public void doRecommCodeExchange(String sn) {
		PritalioAPIRecommCodeExchange recommCodeExchange = new PritalioAPIRecommCodeExchange(
				this, serverCode, userId, roleId, sn);
		recommCodeExchange.asyncExecute(new RestGetJson.Listener() {
			@Override
			public void done(JSONObject result) {
				pd.dismiss();
				try {
					String msg = result.getString("message");
					String errCode = result.getString("code");
					Toast.makeText(RecommCodeExchangeActivity.this,
							msg, Toast.LENGTH_SHORT).show();
					// "1000" is the only code that closes the screen; any other code leaves it
					// open so the user can try again.
					if (errCode.equals("1000"))
						finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Re-applies immersive sticky mode each time focus returns, since the onCreate flags are
		// dropped once the system bars reappear.
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
}
