/*
 * Reports a pay list result or a failure as a message string.
 */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayListCallBack {
	void onFail(String message);

	void onSuccess(String message);
}
