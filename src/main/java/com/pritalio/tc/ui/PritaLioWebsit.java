/*
 * Full-screen WebView page with JavaScript on, whose title is a string resource looked up by the
 * name in the intent.
 */
package com.pritalio.tc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 網頁頁面：載入 extra "loadURL"，標題為 extra "title" 指名的字串
 */
public class PritaLioWebsit extends Activity {
	public static int normalMode = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		// A missing extra or an unknown resource name gives 0, so the activity keeps its default
		// title.
		int titleId = title == null ? 0 : EfunResourceUtil.findStringIdByName(this, title);
		if (titleId != 0) {
			setTitle(titleId);
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("loadURL"));
	}
}
