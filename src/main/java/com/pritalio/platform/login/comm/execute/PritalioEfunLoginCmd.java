/*
 * Account login whose constructor records the login request type, verify code, input id, third
 * platform (stored as thirdPlate), gpId, advertiser and partner. execute adds the shared fields
 * and keeps the answer from dao.efunLogin(), which is null before execute runs.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.platform.login.comm.dao.impl.EfunUserImpl;

/**
 * efun 帳號登入
 */
public class PritalioEfunLoginCmd extends EfunBaseCmd {
	private static final long serialVersionUID = 1L;

	private String mResponse;

	public PritalioEfunLoginCmd(Context context, String loginRequestType, String verifyCode, String inputId,
			String thirdPlatform, String gpId, String advertisersName, String partnerName) {
		super(context, new EfunUserImpl());
		reqParameters.setLoginRequestType(loginRequestType);
		reqParameters.setVerifyCode(verifyCode);
		reqParameters.setInputId(inputId);
		reqParameters.setThirdPlate(thirdPlatform);
		reqParameters.setGpId(gpId);
		reqParameters.setAdvertisersName(advertisersName);
		reqParameters.setPartner(partnerName);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = dao.efunLogin();
	}
}
