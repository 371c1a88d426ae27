package com.pritalio.gwallet.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Google Play billing's Purchase: parsed from the purchase data JSON the store hands back. */
public class Purchase {
	private final String mOriginalJson;
	private final String mSku;
	private final int mPurchaseState;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getToken() {
		return mToken;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}
}
