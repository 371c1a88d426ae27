/*
 * Exposes payment callbacks to a WebView's JavaScript and forwards them to the shared PayReporter
 * instance.
 */
package com.pritalio.payfinish;

import android.webkit.JavascriptInterface;

import com.pritalio.core.tools.PritalioLogUtil;

public class PayReportAndroidJS {
	@JavascriptInterface
	public void payFinish(String code, float money, String currency) {
		PritalioLogUtil.logD("PayReportAndroidJS, payFinish, code = " + code
				+ "money = " + money + "Currency = " + currency);
		// Needs PayReporter created earlier through getInstance(Context), or this call meets null.
		PayReporter.getInstance().report(code, money, currency);
	}

	@JavascriptInterface
	public void molpay(String orderId) {
		PayReporter.getInstance().startMolPay(orderId);
	}
}
