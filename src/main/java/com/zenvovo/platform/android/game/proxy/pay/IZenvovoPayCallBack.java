/*
 * Payment outcome callback; success and page close carry the game order, SDK order and extras
 * strings.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {
	void onCancel(String message);

	void onClosePayPage(String cpOrder, String sdkOrder, String extrasParams);

	void onFail(String message);

	void onSuccess(String cpOrder, String sdkOrder, String extrasParams);
}
