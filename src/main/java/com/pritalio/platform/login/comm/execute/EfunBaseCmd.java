/*
 * Base class for login commands. The constructor stores the context and dao and creates an empty
 * LoginReqParams, which subclass constructors fill with their own fields. execute then adds the
 * shared app and device fields and a fresh millisecond timestamp to that same object, and hands it
 * to the dao together with the two login-server URLs. Subclasses must call super.execute() before
 * calling the dao, or the dao has no parameters or URLs.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.platform.login.comm.bean.LoginReqParams;
import com.pritalio.platform.login.comm.dao.EfunLoginBaseDao;

/**
 * 登入類請求的基類：execute 填好公共參數，把參數與登入服務器地址交給 dao；子類隨後調用 dao 發出請求
 */
public abstract class EfunBaseCmd extends EfunCommand {
	private static final long serialVersionUID = 1L;

	/**
	 * transient, so it is left out when the command is serialized.
	 */
	protected transient Context context;
	protected LoginReqParams reqParameters;
	protected EfunLoginBaseDao dao;

	public EfunBaseCmd(Context context, EfunLoginBaseDao dao) {
		this.context = context;
		this.dao = dao;
		reqParameters = new LoginReqParams();
	}

	@Override
	public void execute() throws Exception {
		AppCore core = AppCore.getInstance(context.getApplicationContext());
		reqParameters.setAppKey(core.getAppKey());
		reqParameters.put("gameCode", core.getGameCode());
		reqParameters.put("gameShortName", core.getGameShortName());
		reqParameters.put("appPlatform", core.getAppPlatform());
		reqParameters.put("language", core.getLanguage());
		reqParameters.put("mac", EfunLocalUtil.getLocalMacAddress(context));
		reqParameters.put("imei", EfunLocalUtil.getLocalImeiAddress(context));
		reqParameters.put("androidid", EfunLocalUtil.getLocalAndroidId(context));
		reqParameters.put("systemVersion", EfunLocalUtil.getOsVersion());
		reqParameters.put("deviceType", EfunLocalUtil.getDeviceType());
		// Set anew on every execute, so a command that runs again is signed with a new time.
		reqParameters.put("timestamp", String.valueOf(System.currentTimeMillis()));

		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		dao.setParameters(reqParameters);
		dao.setPreferredUrl(config.getLoginPreferredUrl());
		dao.setSparedUrl(config.getLoginSparedUrl());
	}
}
