/*
 * Member login with name and password plus advertiser and partner; unlike registration it sends no
 * email or platForm. execute adds the shared fields and stores the answer from dao.userLogin(),
 * which is null until execute runs.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.platform.login.comm.dao.impl.EfunUserImpl;

/**
 * 會員帳號登入
 */
public class PritalioUserLoginCmd extends EfunBaseCmd {
	private static final long serialVersionUID = 1L;

	private String mResponse;

	public PritalioUserLoginCmd(Context context, String userName, String password, String advertisersName, String partnerName) {
		super(context, new EfunUserImpl());
		reqParameters.setLoginName(userName);
		reqParameters.setLoginPwd(password);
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
		mResponse = dao.userLogin();
	}
}
