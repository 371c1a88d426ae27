/*
 * Fills in the order's game code and language, then starts the given intent with the order
 * attached.
 */
package com.pritalio.gwallet.googlepay.efuntask;

import android.content.Context;
import android.content.Intent;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.gwallet.googlepay.bean.WebOrderBean;

/**
 * 打開其他儲值方式的網頁
 */
public class EfunPayUtil {
	public static final String WEB_ORDER = "webOrderBean";

	public static void startOtherWallet(Context context, WebOrderBean order, Intent intent) {
		// Overwrites any values the caller set.
		order.setGameCode(EfunResConfiguration.getGameCode(context));
		order.setLanguage(EfunResConfiguration.getLanguage(context));
		// EfunWebBillActivity reads the order back under this key.
		intent.putExtra(WEB_ORDER, order);
		context.startActivity(intent);
	}
}
