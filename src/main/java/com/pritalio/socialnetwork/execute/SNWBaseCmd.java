/*
 * Base for social-activity commands. The constructor stores the context and dao and creates a
 * fresh params object. execute then fills game code, app key and version from AppCore. It passes
 * those params and the game server URLs from PritalioSDKConfig to the dao. It sends nothing itself
 * and only prepares the dao.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.socialnetwork.bean.SNWReqParams;
import com.pritalio.socialnetwork.dao.SNWBaseDao;

/**
 * 社群活動請求的基類：execute 填好公共參數，把參數與遊戲服務器地址交給 dao
 */
public abstract class SNWBaseCmd extends EfunCommand {
	private static final long serialVersionUID = 1L;

	/**
	 * Marked transient so the command can be serialized without the Context. After deserialization
	 * the field is null, so execute would fail on it.
	 */
	protected transient Context context;
	protected SNWReqParams reqParameters;
	protected SNWBaseDao dao;

	public SNWBaseCmd(Context context, SNWBaseDao dao) {
		this.context = context;
		this.dao = dao;
		reqParameters = new SNWReqParams();
	}

	@Override
	public void execute() throws Exception {
		AppCore core = AppCore.getInstance(context.getApplicationContext());
		reqParameters.setGameCode(core.getGameCode());
		reqParameters.setAppKey(core.getAppKey());
		reqParameters.setVersionName(core.getVersionName());

		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		dao.setParameters(reqParameters);
		dao.setPreferredUrl(config.getGamePreferredUrl());
		dao.setSparedUrl(config.getGameSparedUrl());
	}
}
