/*
 * Takes a game data report as a ZenvovoDataTypes value plus its parameters.
 */
package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

public interface IZenvovoDataManager {
	void setDatas(Activity activity, ZenvovoDataTypes dataTypes, ParamsContainer params);
}
