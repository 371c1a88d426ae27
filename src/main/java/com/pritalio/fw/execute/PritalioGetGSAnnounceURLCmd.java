/*
 * Command that, once executed, asks its DAO for a game-server announce URL using the server code
 * given at construction and a game code looked up from the context, and keeps the reply for
 * getResponse.
 */
package com.pritalio.fw.execute;

import android.content.Context;

import com.pritalio.fw.dao.impl.FWGetGSAnnounceURLImpl;
import com.pritalio.fw.util.EfunUtils;

/**
 * Get the Game Server Announce URL
 */
public class PritalioGetGSAnnounceURLCmd extends FWBaseCmd {

	private static final long serialVersionUID = -1891605155801259009L;
	
	private String mResponse;

	public PritalioGetGSAnnounceURLCmd(Context context, String serverCode) {
		super(context, new FWGetGSAnnounceURLImpl());

		reqParameters.setServerCode(serverCode);
	}

	@Override
	public String getResponse() {
		// Null until execute has completed.
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		gameCode = EfunUtils.getFloatButtonGameCode(context);
		reqParameters.setGameCode(gameCode);
		
		mResponse = dao.getGSAnnounceURL();
	}
}
