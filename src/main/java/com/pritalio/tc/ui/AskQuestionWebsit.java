/*
 * Opens the customer service question page in an AskQuestionView's WebView with JavaScript on. The
 * URL is the preferred CS address plus question.shtml, with encoded query parameters. Game code
 * and language come from AppCore, and user, role, server and role name come from the intent. Back
 * moves through the WebView's history before closing the activity.
 */
package com.pritalio.tc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.tc.ui.view.AskQuestionView;

/**
 * 客服頁：以玩家與角色資訊打開客服服務器的提問頁
 */
public class AskQuestionWebsit extends Activity {
	private static final String PAGE = "question.shtml";
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AskQuestionView view = new AskQuestionView(this);
		setContentView(view);
		webView = view.getWebView();
		webView.getSettings().setJavaScriptEnabled(true);
		// A default WebViewClient keeps link taps inside this WebView rather than handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		AppCore core = AppCore.getInstance(getApplicationContext());
		String url = Uri.parse(PritalioSDKConfig.getInstance(this).getCsPreferredUrl() + PAGE).buildUpon()
				.appendQueryParameter("gameCode", core.getGameCode())
				.appendQueryParameter("language", core.getLanguage())
				.appendQueryParameter("userId", getIntent().getStringExtra("userId"))
				.appendQueryParameter("roleId", getIntent().getStringExtra("roleId"))
				.appendQueryParameter("serverCode", getIntent().getStringExtra("serverCode"))
				.appendQueryParameter("roleName", getIntent().getStringExtra("roleName")).build().toString();
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
