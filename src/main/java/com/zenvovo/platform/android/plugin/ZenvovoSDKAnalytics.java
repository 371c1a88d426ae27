/*
 * Lazily created singleton that appends each logged event as "platform/event params" to a
 * synchronized list and also writes it to logcat.
 */
package com.zenvovo.platform.android.plugin;

import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 遊戲的統計事件：按順序記錄 "平台/事件 參數" 並輸出日誌
 */
public class ZenvovoSDKAnalytics {
	private static ZenvovoSDKAnalytics instance;
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static synchronized ZenvovoSDKAnalytics getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKAnalytics();
		}
		return instance;
	}

	public void logEvent(String platform, String event, ParamsContainer params) {
		// ("a", "login", {uid=7}) gives "a/login {uid=7}"; a null params prints as "null".
		String entry = platform + "/" + event + " " + params;
		events.add(entry);
		Log.i("ZenvovoSDKAnalytics", entry);
	}

	public List<String> getEvents() {
		// Returns the live synchronized list; code that iterates it must synchronize on the list.
		return events;
	}
}
