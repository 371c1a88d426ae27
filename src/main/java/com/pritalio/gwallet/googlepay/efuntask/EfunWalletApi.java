/*
 * Both requests build form parameters, post them to a page on the pay server through post, and
 * pass the reply through efunTransformToJSONStr, so callers parse it and check it with
 * efunVerificationRequest. post tries the preferred address first and uses the spare address only
 * when that reply is empty.
 */
package com.pritalio.gwallet.googlepay.efuntask;

import android.content.Context;

import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.gwallet.googleWalletPayment.InitGooglePayment;
import com.pritalio.gwallet.googlepay.bean.GoogleOrderBean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 儲值服務器的請求：下單、驗證並發放 Google 的購買
 */
public class EfunWalletApi {
	/**
	 * Page names that are appended to the configured pay base addresses.
	 */
	private static final String ORDER = "googlePlay_createOrder.shtml";
	private static final String VERIFY = "googlePlay_verifyPurchase.shtml";

	/** 在儲值服務器下單，返回 efunTransformToJSONStr 後的答覆 */
	public static String pay(InitGooglePayment igp) {
		// Eleven order fields are sent, and null values go out empty.
		GoogleOrderBean order = igp.get_orderBean();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", order.getUserId()));
		params.add(new BasicNameValuePair("creditId", order.getCreditId()));
		params.add(new BasicNameValuePair("serverCode", order.getServerCode()));
		params.add(new BasicNameValuePair("gameCode", order.getGameCode()));
		params.add(new BasicNameValuePair("language", order.getLanguage()));
		params.add(new BasicNameValuePair("moneyType", order.getMoneyType()));
		params.add(new BasicNameValuePair("payFrom", order.getPayFrom()));
		params.add(new BasicNameValuePair("efunRole", order.getEfunRole()));
		params.add(new BasicNameValuePair("efunLevel", order.getEfunLevel()));
		params.add(new BasicNameValuePair("remark", order.getRemark()));
		params.add(new BasicNameValuePair("sku", order.getSku()));
		// igp.ctx supplies the context used to read the addresses.
		return EfunJSONUtil.efunTransformToJSONStr(post(igp.ctx, ORDER, params));
	}

	/**
	 * 把 Google 的購買資料交給儲值服務器驗證並發放
	 *
	 * @return efunTransformToJSONStr 後的答覆；code 1000 為已發放
	 */
	public static String verify(Context context, String purchaseData) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("purchaseData", purchaseData));
		return EfunJSONUtil.efunTransformToJSONStr(post(context, VERIFY, params));
	}

	private static String post(Context context, String page, List<NameValuePair> params) {
		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		String response = EfunHttpUtil.efunExecutePostRequest(config.getPayPreferredUrl() + page, params);
		// EfunHttpUtil returns "" on error, which triggers one retry on the spare address.
		if (EfunStringUtil.isEmpty(response)) {
			response = EfunHttpUtil.efunExecutePostRequest(config.getPaySparedUrl() + page, params);
		}
		// If both attempts fail, "" is returned, and the caller's transform turns it into
		// {"efunVerification":"fail"}.
		return response;
	}
}
