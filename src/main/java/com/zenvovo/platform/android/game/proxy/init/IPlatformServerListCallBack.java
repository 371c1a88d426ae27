/*
 * Returns the server list result as a string, or a failure message.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IPlatformServerListCallBack {
	void onSuccess(String result);

	void onFailure(String message);
}
