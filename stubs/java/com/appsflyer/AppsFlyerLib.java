package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer analytics SDK, which cannot be had here: it records the events it is sent, in order
 * (readable through {@link #getTrackedEvents()}), and logs them.
 */
public class AppsFlyerLib {
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
	private final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	private String devKey;

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public void init(String devKey, AppsFlyerConversionListener listener) {
		this.devKey = devKey;
	}

	public void startTracking(Application application) {
		Log.i("AppsFlyer", "tracking started for " + application.getPackageName() + " with key " + devKey);
	}

	/** Records the event: its name under "eventName" with its values. */
	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Map<String, Object> event = new HashMap<String, Object>(eventValues);
		event.put("eventName", eventName);
		events.add(event);
		Log.i("AppsFlyer", "trackEvent " + event);
	}

	public List<Map<String, Object>> getTrackedEvents() {
		return events;
	}
}
