/*
 * Command that fetches the list of external page URLs. The constructor loads the dao with game
 * code and version from AppCore and with the game server URLs from PritalioSDKConfig. Because of
 * that, execute only has to call getAllURL. getResponse returns null until execute has run.
 */
package com.pritalio.openurl.execute;

import android.content.Context;

import com.pritalio.core.AppCore;
import com.pritalio.core.PritalioSDKConfig;
import com.pritalio.core.task.command.abstracts.EfunCommand;
import com.pritalio.openurl.bean.OUReqParams;
import com.pritalio.openurl.dao.impl.PritalioGetAllOpenURLImpl;

/**
 * 取得粉絲團、巴哈姆特、官網、客服等外部網頁的網址列表
 */
public class PritalioGetAllOpenURLCmd extends EfunCommand {
	private static final long serialVersionUID = 1L;

	private final PritalioGetAllOpenURLImpl dao = new PritalioGetAllOpenURLImpl();
	private String mResponse;

	public PritalioGetAllOpenURLCmd(Context context) {
		AppCore core = AppCore.getInstance(context.getApplicationContext());
		OUReqParams params = new OUReqParams();
		params.setGameCode(core.getGameCode());
		params.setVersionName(core.getVersionName());
		PritalioSDKConfig config = PritalioSDKConfig.getInstance(context);
		dao.setParameters(params);
		dao.setPreferredUrl(config.getGamePreferredUrl());
		dao.setSparedUrl(config.getGameSparedUrl());
		setShowProgress(false);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		mResponse = dao.getAllURL();
	}
}
