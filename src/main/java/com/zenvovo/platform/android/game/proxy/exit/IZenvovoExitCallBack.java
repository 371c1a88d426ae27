/*
 * Exit callback with separate channel-exit and game-exit notifications.
 */
package com.zenvovo.platform.android.game.proxy.exit;

public interface IZenvovoExitCallBack {
	void onChannelExit();

	void onGameExit();
}
