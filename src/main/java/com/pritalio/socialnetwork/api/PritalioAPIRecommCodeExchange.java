package com.pritalio.socialnetwork.api;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.tools.ResourceUtil;
import com.pritalio.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PritalioAPIRecommCodeExchange extends RestGetJson {

	public static final String RETURN_SUCCESS = "1000";
	public static final String ALREADY_EXIST = "1006";

	public PritalioAPIRecommCodeExchange(Context context,String serverCode,String userId,String roleId,String sn) {
		
		Long timestamp = System.currentTimeMillis();
		
		ResourceUtil.init(context);
		
		PritalioSDKConfig	 config		= PritalioSDKConfig.getInstance(context);
		AppCore core	= AppCore.getInstance(context);

		List<NameValuePair> param   = new ArrayList<NameValuePair>();
		
		param.add(new BasicNameValuePair("deviceId"		, core.getSerialId()));
		param.add(new BasicNameValuePair("timestamp"	, timestamp + ""));
		param.add(new BasicNameValuePair("gameCode"		, core.getGameCode()));
		param.add(new BasicNameValuePair("language"		, core.getLanguage()));
		param.add(new BasicNameValuePair("userId"		, userId));
		param.add(new BasicNameValuePair("roleId"		, roleId));
		param.add(new BasicNameValuePair("serverCode"	, serverCode));
		param.add(new BasicNameValuePair("sn"			, sn));
		param.add(new BasicNameValuePair("sign"			, StringUtil.toMd5(core.getAppKey()+core.getGameCode()+serverCode+userId+roleId+sn+timestamp, false))); 

		setParams(param);

		setUrl(config.getGamePreferredUrl() + "invite_exchange.shtml");
		setSparedUrl(config.getGameSparedUrl() + "invite_exchange.shtml");
		
	}

	@Override
	public void execute() {
		super.execute();
	}

}
