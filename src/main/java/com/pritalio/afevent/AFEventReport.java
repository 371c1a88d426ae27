/*
 * Reports purchases to AppsFlyer. The static init registers the SDK with a conversion listener and
 * starts tracking for the activity's application. Each instance, acting as a PayReporter.Recorder,
 * sends an af_purchase event through the application context of the activity it was built with.
 * init sets up the SDK instance that pay later uses.
 */
package com.pritalio.afevent;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payfinish.PayReporter;

import java.util.HashMap;
import java.util.Map;

public class AFEventReport implements PayReporter.Recorder {
	private Activity activity;
	/**
	 * Every callback is empty, so conversion and attribution results are received but discarded.
	 */
	private static AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
		@Override
		public void onInstallConversionDataLoaded(Map<String, String> conversionData) {

		}

		@Override
		public void onInstallConversionFailure(String errorMessage) {
		}

		@Override
		public void onAppOpenAttribution(Map<String, String> conversionData) {
		}

		@Override
		public void onAttributionFailure(String errorMessage) {
		}
	};

	public static void init(Activity act) {
		AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener);
		AppsFlyerLib.getInstance().startTracking(act.getApplication());
	}

	public AFEventReport(Activity act) {
		this.activity = act;
	}

	@Override
	public void pay(float money, String currency) {
		// Revenue is boxed as a Float: pay(4.99f, "USD") sends af_revenue 4.99 and af_currency
		// USD, then logs the same amount and currency.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_revenue", money);
		eventValue.put("af_currency", currency);
		AppsFlyerLib.getInstance().trackEvent(activity.getApplicationContext(), "af_purchase", eventValue);
		PritalioLogUtil.logI("Report將" + "花費了 " + money + currency + " 的資訊上傳到 AppsFlyer");
	}

}
