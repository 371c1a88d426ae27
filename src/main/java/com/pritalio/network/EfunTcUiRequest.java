/*
 * Turns the param map into form pairs and POSTs them to the preferred URL. The spare URL is tried
 * only when that reply is empty, and the final reply is normalized through efunTransformToJSONStr.
 */
package com.pritalio.network;

import com.pritalio.core.http.EfunHttpUtil;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.core.tools.EfunStringUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表單 POST 到首選地址，沒有答覆時用備用地址
 */
public class EfunTcUiRequest {

	public static String doEfunTcUiRequest(Map<String, String> params, String preferedUrl, String spareUrl) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		// A blank preferred URL gives an empty reply, which sends the request straight to the
		// spare URL.
		String response = EfunStringUtil.isEmpty(preferedUrl) ? "" : EfunHttpUtil.efunExecutePostRequest(preferedUrl, pairs);
		if (EfunStringUtil.isEmpty(response) && EfunStringUtil.isNotEmpty(spareUrl)) {
			response = EfunHttpUtil.efunExecutePostRequest(spareUrl, pairs);
		}
		return EfunJSONUtil.efunTransformToJSONStr(response);
	}
}
