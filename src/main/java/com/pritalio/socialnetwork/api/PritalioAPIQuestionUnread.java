package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class PritalioAPIQuestionUnread extends RestGetJson {

	public static final String RETURN_SUCCESS = "1000";
	public static final String ALREADY_EXIST = "1006";

	public PritalioAPIQuestionUnread(Context context, String userId, String roleId, String serverCode) {

		ResourceUtil.init(context);
		
		PritalioSDKConfig	 config		= PritalioSDKConfig.getInstance(context);
		AppCore core	= AppCore.getInstance(context);

		List<NameValuePair> param   = new ArrayList<NameValuePair>();

		param.add(new BasicNameValuePair("gameCode"		, core.getGameCode()));
		param.add(new BasicNameValuePair("language"		, core.getLanguage()));
		param.add(new BasicNameValuePair("userId"		, userId));
		param.add(new BasicNameValuePair("roleId"		, roleId));
		param.add(new BasicNameValuePair("serverCode"	, serverCode)); 

		setParams(param);

		setUrl(config.getCsPreferredUrl() + "replyStatus.do");
		setSparedUrl(config.getCsSparedUrl() + "replyStatus.do");

	}

	@Override
	public void execute() {
		super.execute();
	}

}
