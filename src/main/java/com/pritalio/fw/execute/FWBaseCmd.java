/*
 * Fills the shared request fields from AppCore and hands them to the dao, together with the game
 * server's preferred and spare addresses from PritalioSDKConfig. Subclasses that call
 * super.execute() first get a configured dao for their own request.
 */
package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.fw.bean.FWReqParams;
import com.pritalio.fw.dao.FWBaseDao;

/**
 * 浮動按鈕相關請求的基類：execute 填好公共參數，把參數與遊戲服務器地址交給 dao
 */
public abstract class FWBaseCmd extends EfunCommand {
	private static final long serialVersionUID = 1L;

	protected transient Context context;
	protected String gameCode;
	protected FWReqParams reqParameters;
	protected FWBaseDao dao;

	public FWBaseCmd(Context context, FWBaseDao dao) {
		this.context = context;
		this.dao = dao;
		reqParameters = new FWReqParams();
	}

	@Override
	public void execute() throws Exception {
		AppCore core = AppCore.getInstance(context.getApplicationContext());
		gameCode = core.getGameCode();
		reqParameters.setGameCode(gameCode);
		reqParameters.setAppKey(core.getAppKey());
		reqParameters.setVersionName(core.getVersionName());

		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		// Parameters and addresses are set on the dao on each run, so it always uses the current
		// configuration.
		dao.setParameters(reqParameters);
		dao.setPreferredUrl(config.getGamePreferredUrl());
		dao.setSparedUrl(config.getGameSparedUrl());
	}
}
