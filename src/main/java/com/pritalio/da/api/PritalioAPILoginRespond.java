/*
 * Reports a successful in-game login to the platform as a GET-JSON request. The constructor
 * combines device, game, language and version values from AppCore with the caller's user, role,
 * server and role name. It then points the request at a preferred URL and a spared URL from
 * PritalioSDKConfig, both ending in role_serverLogin.shtml. Nothing is sent until execute is
 * called.
 */
package com.pritalio.da.api;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.http.BasicNameValuePair;
import com.pritalio.http.NameValuePair;
import com.pritalio.http.RestGetJson;
import com.pritalio.tools.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏于登入成功后，将登入状态与角色数据上报至平台。
 */
public class PritalioAPILoginRespond extends RestGetJson
{
	/**
	 * 成功返回
	 */
	public static final String RETURN_SUCCESS = "1000";
	
	/**
	 * 已存在
	 */
	public static final String ALREADY_EXIST = "1006";

	/**
	 * 
	 * @param context
	 * @param serverCode 所在伺服器
	 * @param codeUid 用户ID
	 * @param roleId 角色ID
	 * @param roleName 角色名
	 */
	public PritalioAPILoginRespond(Context context, String serverCode,
			String codeUid, String roleId, String roleName)
	{
		super();

		//获取资源ID
		ResourceUtil.init(context);
		final PritalioSDKConfig pritalioSDKConfig = PritalioSDKConfig.getInstance(context);
		final AppCore appCore = AppCore.getInstance(context);
		
		// The caller's arguments are added as given, since none of them is checked here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		//设备ID
		params.add(new BasicNameValuePair("deviceId", appCore.getSerialId()));
		//游戏代码
		params.add(new BasicNameValuePair("gameCode", appCore.getGameCode()));
		//国际码
		params.add(new BasicNameValuePair("language", appCore.getLanguage()));

		//用户ID
		params.add(new BasicNameValuePair("uid", codeUid));
		//角色ID
		params.add(new BasicNameValuePair("roleId", roleId));
		//所在伺服器
		params.add(new BasicNameValuePair("serverCode", serverCode));
		//角色名
		params.add(new BasicNameValuePair("roleName", roleName));

		//版本
		params.add(new BasicNameValuePair("version", appCore.getVersionName()));
		setParams(params);

		// Both URLs are built by appending the same page name, so each configured base URL must
		// end with a path separator.
		setUrl(pritalioSDKConfig.getLoginPreferredUrl() + "role_serverLogin.shtml");
		setSparedUrl(pritalioSDKConfig.getLoginSparedUrl() + "role_serverLogin.shtml");
	}

	/**
	 * 开始执行
	 */
	@Override
	public void execute()
	{
		// Adds no behaviour of its own; sending and response handling stay in RestGetJson.
		super.execute();
	}
}
