/*
 * Shows the member terms page in a WebView inside a fragment, with a back button that closes the
 * fragment. The views come from the inflated layout in initViews, and initListeners then attaches
 * this fragment as the click handler for the back view.
 */
package com.pritalio.tc.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.gp_test.sdk.R;

public class UserTermsFragment extends BaseFragment {

	private WebView termsWebView;
	@Override
	protected View getContentView() {
		return View.inflate(getContext(), R.layout.v2_py_account_register_terms, null);
	}

	@Override
	protected void initViews() {
		backView = mView.findViewById(R.id.py_back_button);
		termsWebView = (WebView) mView.findViewById(R.id.play_wv_terms);
		// JavaScript is enabled so that script on the terms page can run.
		termsWebView.getSettings().setJavaScriptEnabled(true);
		termsWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			} 
		});
		// The page address is looked up by resource name at runtime, not through a generated R id.
		termsWebView.loadUrl(EfunResourceUtil.findStringByName(mContext,
				"url_trems_member"));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back view is the only view with this listener, so other clicks are ignored.
		if(v == backView){
			finishFragment();
		}
	}

}
