/*
 * Command that registers through the external login platform. The constructor gathers everything
 * up front. Identity and signature fields come from the caller, and device identifiers (serial,
 * MAC, IP, Android ID, OS version, device type) come from the context. Game and app settings and
 * both login URLs come from the resource configuration and AppCore. execute then sends one
 * register call through EfdUserDaoImpl and keeps the reply for getResponse, which returns null
 * before execute runs.
 */
package com.pritalio.platform.efdlogin.common.command;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.res.EfunResConfiguration;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.platform.efdlogin.common.bean.EfdLoginParams;
import com.pritalio.platform.efdlogin.common.dao.impl.EfdUserDaoImpl;
import com.pritalio.platform.efdlogin.common.util.EfdUtil;
import com.pritalio.tools.OSInfo;

/**
 * 伊凡达平台 註冊接口请求类
 */
public class EfunEfdRegCommand extends EfunCommand {

	private static final long serialVersionUID = 1L;

	private String response;

	private String preferredUrl;

	private String spareUrl;

	private EfdLoginParams loginParams;

	/**
	 * hash and timestamp are passed through untouched; this class does not compute or check them.
	 */
	public EfunEfdRegCommand(Context context, String memberId, String userName, String hash, String timestamp,
			String advertisersName, String partnerName) {
		loginParams = new EfdLoginParams();
		// Both URLs are read once, here, so a configuration change after construction does not
		// reach this command.
		preferredUrl = EfunResConfiguration.getPlatformLoginPreferredUrl(context);
		spareUrl = EfunResConfiguration.getPlatformLoginSpareUrl(context);

		loginParams.setLoginid(memberId);
		loginParams.setUserName(userName);
		loginParams.setHash(hash);
		loginParams.setTimestamp(timestamp);
		loginParams.setSerialID(EfunLocalUtil.getLocalSerialID(context));
		loginParams.setMac(EfunLocalUtil.getLocalMacAddress(context));
		loginParams.setIp(OSInfo.getLocalIpAddress(context));
		loginParams.setAndroidId(EfunLocalUtil.getLocalAndroidId(context));
		loginParams.setSystemVersion(EfunLocalUtil.getOsVersion());
		loginParams.setDeviceType(EfunLocalUtil.getDeviceType());
		loginParams.setGameCode(EfunResConfiguration.getGameCode(context));
		loginParams.setGameShortName(AppCore.getInstance(context).getGameShortName());
		loginParams.setAppPlatform(AppCore.getInstance(context).getAppPlatform());
		loginParams.setAdvertisersName(advertisersName);
		loginParams.setPartner(partnerName);
		loginParams.setReferrer(EfdUtil.takeReferrer(context, ""));
		// Fixed values mark the channel as "evatar" on the "android" platform.
		loginParams.setThirdPlate("evatar");
		loginParams.setPlatForm("android");
		loginParams.setAppKey(EfunResConfiguration.getAppKey(context));
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		response = new EfdUserDaoImpl().registerByEfd(loginParams, preferredUrl, spareUrl);
	}
}
