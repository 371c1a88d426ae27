/*
 * Reads the order from the intent in onCreate. In onPostCreate it takes the subclass's WebView,
 * enables JavaScript, exposes PayReportAndroidJS to the page and loads the top-up page from the
 * preferred pay address. The first load error switches once to the spare address.
 */
package com.pritalio.gwallet.googlepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.gwallet.googlepay.bean.WebOrderBean;
import com.pritalio.gwallet.googlepay.efuntask.EfunPayUtil;
import com.pritalio.payfinish.PayReportAndroidJS;

/**
 * 網頁儲值頁：子類設好畫面並給出 WebView 後，載入儲值服務器的儲值頁（出錯時用備用地址）
 */
public abstract class EfunWebBillActivity extends Activity {
	private static final String PAGE = "web_otherPay.shtml";
	private WebOrderBean order;

	protected abstract WebView initEfunWebView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when no order extra was sent, in which case the page URL has no query.
		order = (WebOrderBean) getIntent().getSerializableExtra(EfunPayUtil.WEB_ORDER);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called in onPostCreate, after the subclass's onCreate has had the chance to set up its
		// layout.
		WebView webView = initEfunWebView();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new PayReportAndroidJS(), "PayReportAndroidJS");
		final PritalioSDKConfig config = PritalioSDKConfig.getInstance(this);
		webView.setWebViewClient(new WebViewClient() {
			// The flag belongs to this client, so the spare address is tried at most once and a
			// second error is left alone.
			private boolean spareTried;

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (!spareTried) {
					spareTried = true;
					view.loadUrl(pageUrl(config.getPaySparedUrl()));
				}
			}
		});
		webView.loadUrl(pageUrl(config.getPayPreferredUrl()));
	}

	private String pageUrl(String base) {
		// The page name is appended straight to the base, so the base must end with "/" as
		// configured.
		Uri.Builder builder = Uri.parse(base + PAGE).buildUpon();
		if (order != null) {
			// appendQueryParameter percent-encodes each order value.
			builder.appendQueryParameter("userId", order.getUserId())
					.appendQueryParameter("creditId", order.getCreditId())
					.appendQueryParameter("serverCode", order.getServerCode())
					.appendQueryParameter("efunRole", order.getEfunRole())
					.appendQueryParameter("efunLevel", order.getEfunLevel())
					.appendQueryParameter("remark", order.getRemark())
					.appendQueryParameter("appPlatFrom", order.getAppPlatFrom())
					.appendQueryParameter("gameCode", order.getGameCode())
					.appendQueryParameter("language", order.getLanguage());
		}
		return builder.build().toString();
	}
}
