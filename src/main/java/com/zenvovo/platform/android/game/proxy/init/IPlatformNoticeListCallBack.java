/*
 * Returns the notice list result as a string, or a failure message.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformNoticeListCallBack {
	void onSuccess(String result);

	void onFailure(String message);
}
