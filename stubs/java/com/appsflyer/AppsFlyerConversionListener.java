package com.appsflyer;

import java.util.Map;

/** Stand-in for the AppsFlyer SDK's conversion listener (the SDK cannot be had here). */
public interface AppsFlyerConversionListener {
	void onInstallConversionDataLoaded(Map<String, String> conversionData);

	void onInstallConversionFailure(String errorMessage);

	void onAppOpenAttribution(Map<String, String> conversionData);

	void onAttributionFailure(String errorMessage);
}
