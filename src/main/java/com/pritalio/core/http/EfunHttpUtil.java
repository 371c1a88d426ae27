/*
 * Copies the caller's Apache pairs into the SDK's own pair type, then posts them through
 * HttpUtilNew.executePostRequest and returns its reply.
 */
package com.pritalio.core.http;

import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.HttpUtilNew;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 表單 POST；出錯時返回 ""，調用方據此改用備用地址
 */
public class EfunHttpUtil {

	public static String efunExecutePostRequest(String url, List<NameValuePair> params) {
		List<com.pritalio.http.NameValuePair> pairs = new ArrayList<com.pritalio.http.NameValuePair>();
		// A null list posts no fields.
		if (params != null) {
			for (NameValuePair pair : params) {
				// Null values are sent as empty strings.
				pairs.add(new BasicNameValuePair(pair.getName(), pair.getValue() == null ? "" : pair.getValue()));
			}
		}
		return HttpUtilNew.executePostRequest(url, pairs);
	}
}
