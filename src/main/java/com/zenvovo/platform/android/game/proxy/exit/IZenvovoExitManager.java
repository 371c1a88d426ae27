/*
 * Exit contract; exit reports its outcome through IZenvovoExitCallBack.
 */
package com.zenvovo.platform.android.game.proxy.exit;

import android.app.Activity;

public interface IZenvovoExitManager {
	int GetExitUI(Activity activity);

	void exit(Activity activity, IZenvovoExitCallBack callBack);
}
