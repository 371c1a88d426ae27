/*
 * Shows an announcement page in the WebView of GameServerAnnounceView, with JavaScript on. The
 * view's close image ends the activity, and its back button steps back through the page history.
 */
package com.pritalio.tc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.tc.ui.view.GameServerAnnounceView;

/**
 * 遊戲伺服器公告頁：載入 extra "loadURL"；關閉按鈕結束頁面，返回按鈕回到上一頁網頁
 */
public class GameServerAnnounceWebsit extends Activity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameServerAnnounceView view = new GameServerAnnounceView(this);
		setContentView(view);
		webView = view.getWebView();
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		view.getCloseIV().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		view.getGoBackBtn().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no history the back button does nothing; it never closes the screen.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("loadURL"));
	}
}
