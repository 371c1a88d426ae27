/*
 * The four kinds of game data report passed to IZenvovoDataManager.setDatas.
 */
package com.zenvovo.platform.android.game.proxy.data;

public enum ZenvovoDataTypes {
	DATA_CREATE_ROLE, DATA_LOGIN, DATA_ROLE_LEVELUP, DATA_SERVER_ROLE_INFO
}
