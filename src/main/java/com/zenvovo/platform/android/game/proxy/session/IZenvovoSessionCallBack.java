/*
 * Login outcome, logout and account switch events, with a ZenvovoSession where one applies.
 */
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {
	void onLoginCancel();

	void onLoginFailed(String message);

	void onLoginSuccess(ZenvovoSession session);

	void onLogout();

	void onSwitchAccount(ZenvovoSession session);
}
