/*
 * Static helpers that turn FWReqParams into ordered form pairs for the two requests. Each helper
 * adds the current language taken from AppCore.
 */
package com.pritalio.fw.util;

import com.pritalio.core.AppCore;
import com.pritalio.core.tools.EfunStringUtil;
import com.pritalio.fw.bean.FWReqParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FWParamsBuilder {
	
	/**
	 * 取得狀態按鈕
	 */
	public static List<NameValuePair> buildGetBtnStatus(FWReqParams params) {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("gameCode", params.getGameCode()));
		postParams.add(new BasicNameValuePair("version", params.getVersionName()));
		postParams.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));
		// The sign is an MD5 of appKey, gameCode and versionName joined in that order with no
		// separator, so the server must rebuild the same string. The app key itself is never sent.
		postParams.add(new BasicNameValuePair("sign", EfunStringUtil.toMd5(
						params.getAppKey() + params.getGameCode() + params.getVersionName(), false)));
		return postParams;
	}
	
	/**
	 * 取得公告網址
	 */
	public static List<NameValuePair> buildGetGSAnnounceURL(FWReqParams params) {
		// No sign is added here, unlike the button status request.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("gameCode", params.getGameCode()));
		postParams.add(new BasicNameValuePair("serverCode", params.getServerCode()));
		postParams.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));
		return postParams;
	}
}
