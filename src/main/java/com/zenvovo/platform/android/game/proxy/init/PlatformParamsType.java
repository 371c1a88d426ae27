/*
 * Maps each platform parameter to its config element name, e.g. getConfigName on PlatformID gives
 * "platformId".
 */
package com.zenvovo.platform.android.game.proxy.init;

/**
 * 平台參數，值為 funcellconfig.xml 中的元素名
 */
public enum PlatformParamsType {
	ClientId("clientId"), GameID("gameId"), AppVersion("appVersion"), PlatformID("platformId"), PlatformType("platformType");

	private final String configName;

	PlatformParamsType(String configName) {
		this.configName = configName;
	}

	public String getConfigName() {
		return configName;
	}
}
