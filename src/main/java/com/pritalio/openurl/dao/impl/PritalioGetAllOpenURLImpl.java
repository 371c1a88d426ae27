/*
 * Fetches the button URL list for the current game by sending the game code, version name and app
 * language to a fixed endpoint, then returns the reply as a JSON string.
 */
package com.pritalio.openurl.dao.impl;

import com.pritalio.core.AppCore;
import com.pritalio.core.exception.EfunException;
import com.pritalio.core.tools.EfunJSONUtil;
import com.pritalio.openurl.dao.OUBaseDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PritalioGetAllOpenURLImpl extends OUBaseDao
{

	@Override
	public String getAllURL() throws EfunException
	{
		super.getAllURL();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("gameCode", parameters.getGameCode()));
		nameValuePairs.add(new BasicNameValuePair("version", parameters.getVersionName()));
		// Language comes from the app-wide AppCore singleton, not from parameters like the other
		// two values.
		nameValuePairs.add(new BasicNameValuePair("language", AppCore.getInstance().getLanguage()));
		return EfunJSONUtil.efunTransformToJSONStr(doRequest("twgame/getBtnUrl.shtml",
				nameValuePairs));
	}

}
