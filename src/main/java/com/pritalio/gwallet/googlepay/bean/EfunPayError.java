/*
 * Looks up localized top-up error messages by resource name for store, server and purchase
 * failures.
 */
package com.pritalio.gwallet.googlepay.bean;

import android.content.Context;

import com.pritalio.core.tools.EfunResourceUtil;

/**
 * 儲值出錯時給玩家看的提示
 */
public class EfunPayError {
	private final Context context;

	public EfunPayError(Context context) {
		this.context = context;
	}

	public String getEfunGoogleStoreError() {
		// A missing string resource makes this throw rather than return empty text.
		return EfunResourceUtil.findStringByName(context, "efun_pay_google_store_error");
	}

	public String getEfunGoogleServerError() {
		return EfunResourceUtil.findStringByName(context, "efun_pay_google_server_error");
	}

	public String getEfunGoogleBuyFailError() {
		return EfunResourceUtil.findStringByName(context, "efun_pay_google_buy_fail_error");
	}
}
