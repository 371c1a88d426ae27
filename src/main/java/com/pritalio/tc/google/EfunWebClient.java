/*
 * Shows a full-screen payment page whose layout is looked up by resource name, lets a close button
 * finish the activity, and hands the layout's WebView to the parent class through initEfunWebView.
 */
package com.pritalio.tc.google;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.gwallet.googlepay.EfunWebBillActivity;

public class EfunWebClient extends EfunWebBillActivity {

	private WebView efunWebView = null;
	private ImageButton closeBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature request has to come before setContentView below, because Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(EfunResourceUtil.findLayoutIdByName(this,
				"efun_pay_tc_otherpay"));
		closeBtn = (ImageButton) findViewById(EfunResourceUtil
				.getResourcesIdByName(this, "id", "gw_pay_close"));
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected WebView initEfunWebView() {
		// The lookup searches the layout set in onCreate, so before setContentView it returns
		// null.
		efunWebView = (WebView) findViewById(EfunResourceUtil
				.getResourcesIdByName(this, "id", "web_pay"));
		return efunWebView;
	}
}
