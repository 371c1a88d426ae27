/*
 * Reads the url field from the reply JSON after the superclass has handled the same text.
 */
package com.pritalio.fw.bean;

import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遊戲伺服器公告網址的結果
 */
public class FWGetGSAnnounceURLResParams extends FWResParams {

	private static final long serialVersionUID = 1L;

	private String url;

	public FWGetGSAnnounceURLResParams(String jsonStr) {
		super(jsonStr);
		try {
			// A missing url gives ""; unparsable text leaves url null after logging.
			url = new JSONObject(jsonStr).optString("url", "");
		} catch (JSONException e) {
			PritalioLogUtil.logE(e.getMessage());
		}
	}

	public String getUrl() {
		return url;
	}
}
