/*
 * Gathers device identifiers, configured URLs and app settings into an EfdLoginParams when the
 * command is constructed, then on execute() passes them to EfdUserDaoImpl.loginByEFD, which posts
 * the login and returns JSON text that is stored in the command. Callers construct the command,
 * run execute(), and only then read getResponse(), because the response field stays null until
 * execute() has assigned it.
 */
package com.pritalio.platform.efdlogin.common.command;

import android.content.Context;

import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.core.tools.EfunResourceUtil;
import com.pritalio.platform.efdlogin.common.bean.EfdLoginParams;
import com.pritalio.platform.efdlogin.common.dao.EfdUserDao;
import com.pritalio.platform.efdlogin.common.dao.impl.EfdUserDaoImpl;
import com.pritalio.platform.efdlogin.common.util.EfdUtil;

/**
 * 伊凡达平台 登录接口请求类
 */
public class EfunEfdLoginCommand extends EfunCommand{

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the JSON string from loginByEFD. It stays null until execute() runs, and it is the
	 * fixed params_error JSON when the user name or password is empty.
	 */
	private String response;
	
	private String preferredUrl;
	
	private String spareUrl;
	
	private EfdLoginParams loginParams;
	
	/**
	 * 伊凡达平台 登录接口请求类
	 * @param context
	 * @param userName
	 * @param userPwd
	 * @param advertisersName
	 * @param partnerName
	 */
	public EfunEfdLoginCommand(Context context,String userName,String userPwd,String advertisersName,String partnerName) {
		loginParams = new EfdLoginParams();
		
		// Each identifier lookup runs twice, once for the null test and once for the value. A null
		// result becomes an empty string, so the POST body and the MD5 signature never get the
		// text "null" for these fields.
		final String mac = EfunLocalUtil.getLocalMacAddress(context) == null ? "" : EfunLocalUtil.getLocalMacAddress(context);
		final String serialID = EfunLocalUtil.getLocalSerialID(context) == null ? "" : EfunLocalUtil.getLocalSerialID(context);
		final String androidId = EfunLocalUtil.getLocalAndroidId(context) == null ? "" : EfunLocalUtil.getLocalAndroidId(context);
		
		preferredUrl = EfunResConfiguration.getPlatformLoginPreferredUrl(context);
		spareUrl = EfunResConfiguration.getPlatformLoginSpareUrl(context);
		
		loginParams.setSerialID(serialID);
		loginParams.setMac(mac);
		loginParams.setAndroidId(androidId);
		loginParams.setSystemVersion(EfunLocalUtil.getOsVersion());
		loginParams.setDeviceType(EfunLocalUtil.getDeviceType());
		loginParams.setUserName(userName);
		loginParams.setPassword(userPwd);
		loginParams.setGameCode(EfunResConfiguration.getGameCode(context));  
		loginParams.setAdvertisersName(advertisersName);
		loginParams.setPartner(partnerName);
		// Referrer saved under ADS_EFUN_REFERRER in the Efun.db preferences; with an empty
		// default, a missing entry sends an empty string.
		loginParams.setReferrer(EfdUtil.takeReferrer(context,""));
		// Epoch milliseconds as text, a 13-digit count. The same value goes into both the POST
		// body and the MD5 signature, so both must come from this one field.
		loginParams.setTimestamp(System.currentTimeMillis() + "");
		loginParams.setThirdPlate("evatar");
		loginParams.setPlatForm("android");
		loginParams.setAppKey(EfunResConfiguration.getAppKey(context));
		
		final String efunAppPlatform = "efunAppPlatform";
		// The app platform channel comes from a string resource named efunAppPlatform, which is
		// looked up by name at runtime in the host app's resources.
		int id = EfunResourceUtil.findStringIdByName(context, efunAppPlatform);
		String channel = context.getResources().getString(id);
		loginParams.setAppPlatform(channel);
	}
	
	/**
	 * 获取请求返回值
	 * @return
	 */	
	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		EfdUserDao efunUserDao = new EfdUserDaoImpl();
		// A new DAO is made for each run. loginByEFD throws a RuntimeException when no preferred
		// URL is configured, and that exception propagates out of execute().
		response = efunUserDao.loginByEFD(loginParams,preferredUrl,spareUrl);
	}

}
