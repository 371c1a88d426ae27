/*
 * Vertical linear layout holding a single WebView that fills it. Callers get the WebView through
 * getWebView to load or configure content.
 */
package com.pritalio.tc.ui.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pritalio.tc.ui.view.base.BaseLinearLayout;

public class AskQuestionView extends BaseLinearLayout {
	
	private WebView webView;
	public AskQuestionView(Context context) {
		super(context);
		init();
	}

	public void init() {
		setOrientation(VERTICAL) ;
		
		webView = new WebView(mContext);
		// Both dimensions match the parent, so the WebView takes all of this layout's space.
		LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(webView, lnParams);
	}

	public WebView getWebView() {
		return webView;
	}
}
