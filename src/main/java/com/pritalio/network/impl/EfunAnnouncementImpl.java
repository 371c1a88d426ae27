/*
 * Sends a map of parameters as a POST to a fixed endpoint to ask whether an announcement is
 * switched on. It tries the preferred base URL first and falls back to the spare URL only when the
 * preferred one is blank or its response is empty. The response then goes through JSON conversion.
 * It returns null without any request when no parameters are given.
 */
package com.pritalio.network.impl;

import android.text.TextUtils;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.network.EfunAnnouncement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EfunAnnouncementImpl implements EfunAnnouncement {

	
	public EfunAnnouncementImpl() {
	}

	@Override
	public String checkAnnouncementIsOpen(Map<String, String> params, String preferredUrl, String sparedUrl) {

		List<NameValuePair> nameValuePairs = makeParams(params);
		String efunResponse = "";

		// makeParams never returns null, so this test really catches a null or empty map, which
		// skips both requests.
		if ( nameValuePairs != null && !nameValuePairs.isEmpty()) {

			if (!TextUtils.isEmpty(preferredUrl)) {

				String preUrl = preferredUrl;
				if (!preUrl.endsWith("/")) {
					preUrl += "/";
				}

				preUrl += CHECK_ACTIVITY_IS_OPEN;
				PritalioLogUtil.logI("CHECK_ACTIVITY_IS_OPEN preUrl:  " + preUrl);
				efunResponse = EfunHttpUtil.efunExecutePostRequest(preUrl, nameValuePairs);
			} else {
				PritalioLogUtil.logE("没有配置首选地址！");
			}

			// Reached when the preferred URL is blank or its request came back empty.
			if (TextUtils.isEmpty(efunResponse)) {

				if (!TextUtils.isEmpty(sparedUrl)) {

					String spaUrl = sparedUrl;
					if (!spaUrl.endsWith("/")) {
						spaUrl += "/";
					}

					spaUrl += CHECK_ACTIVITY_IS_OPEN;
					PritalioLogUtil.logI("CHECK_ACTIVITY_IS_OPEN spaUrl:  " + spaUrl);
					efunResponse = EfunHttpUtil.efunExecutePostRequest(spaUrl, nameValuePairs);
				} else {
					PritalioLogUtil.logE("没有配置备用地址！");
				}
			}

			// Runs even when both attempts failed, so an empty response is still passed through
			// the converter.
			efunResponse = EfunJSONUtil.efunTransformToJSONStr(efunResponse);
		} else {
			efunResponse = null;
		}

		return efunResponse;
	}

	/**
	 * Copies each map entry into a name-value pair for the POST body; a null or empty map gives an
	 * empty list.
	 */
	private List<NameValuePair> makeParams(Map<String, String> params) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (params != null && !params.isEmpty()) {

			Iterator<Entry<String, String>> its = params.entrySet().iterator();
			while (its.hasNext()) {

				Entry<String, String> entry = its.next();
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}

		return nameValuePairs;
	}



	// 檢查公告開關
	private static final String CHECK_ACTIVITY_IS_OPEN = "fb_checkActivityisOpen.shtml";
}
