package com.pritalio.tc.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;

/**
 * Google 儲值的商品頁：顯示儲值服務器的商品列表，玩家選中的商品（pritalio://buy?sku=...）用 Google 購買
 */
public class EfunWebGoogleActivity extends Activity {
	private static final String PAGE = "googlePlay_goodsList.shtml";
	private static final String BUY = "pritalio://buy";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to an empty Bundle when no extras arrive, so the lookups below need no null
		// check.
		final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		final PritalioSDKConfig config = PritalioSDKConfig.getInstance(this);
		String query = "?gameCode=" + Uri.encode(AppCore.getInstance(this).getGameCode())
				+ "&userId=" + Uri.encode(extras.getString("userId", ""))
				+ "&serverCode=" + Uri.encode(extras.getString("serverCode", ""));
		final String spareUrl = config.getPaySparedUrl() + PAGE + query;

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// One flag per client, so the spare page is loaded at most once, even if it fails too.
			private boolean spareTried;

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(BUY)) {
					// Any other URL loads normally inside the WebView.
					return false;
				}
				InitGooglePayment.init(EfunWebGoogleActivity.this);
				InitGooglePayment.getInstance().initPurchase(EfunWebGoogleActivity.this, extras.getString("userId"),
						extras.getString("creditId"), extras.getString("serverCode"), extras.getString("efunRole"),
						extras.getString("efunLevel"), extras.getString("remark"), extras.getString("roleId"),
						Uri.parse(url).getQueryParameter("sku"));
				return true;
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!spareTried) {
					spareTried = true;
					view.loadUrl(spareUrl);
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(config.getPayPreferredUrl() + PAGE + query);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (InitGooglePayment.getInstance() != null) {
			InitGooglePayment.getInstance().handlerActivityResult(requestCode, resultCode, data);
		}
	}
}
