/*
 * Sets up a RestGetJson request to the img/getUrl path under ImageBank's URL base, with the same
 * path under the spare base set as the spared URL. The game code comes from AppCore, and the
 * caller's uid, roleId, timestamp and type go along as parameters. Subclasses pick the type.
 */
package com.pritalio.imagebank.api;

import com.pritalio.core.AppCore;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.imagebank.ImageBank;

import java.util.ArrayList;
import java.util.List;

public class ImageDownload extends RestGetJson {
	public ImageDownload(String uid, String roleId, long timestamp, int type) {
		String gameCode = AppCore.getInstance().getGameCode();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("gameCode", gameCode));
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("roleId", roleId));
		// Numbers are sent as decimal strings; a timestamp of 1700000000 becomes "1700000000".
		param.add(new BasicNameValuePair("timestamp", timestamp + ""));		
		param.add(new BasicNameValuePair("type", type + ""));		
		setParams(param);
		setUrl(ImageBank.getUrlBase() + "img/getUrl");
		setSparedUrl(ImageBank.getSpareUrlBase() + "img/getUrl");
	}
}
