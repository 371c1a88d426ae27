/*
 * Reports whether initialisation succeeded, with a message on failure.
 */
package com.zenvovo.platform.android.game.proxy.init;

public interface IZenvovoInitCallBack {
	void onInitFailure(String message);

	void onInitSuccess();
}
