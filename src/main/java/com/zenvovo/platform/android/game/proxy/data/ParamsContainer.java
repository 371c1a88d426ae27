/*
 * Ordered map of report values; getString gives a value's toString, or null when the key is
 * missing.
 */
package com.zenvovo.platform.android.game.proxy.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 遊戲上報的參數
 */
public class ParamsContainer {
	/**
	 * LinkedHashMap keeps insertion order; a repeated key keeps its first place but takes the new
	 * value.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
