/*
 * Registers a member account: login name, password, email, advertiser, partner and platForm go
 * into reqParameters. execute adds the shared fields before storing the answer from
 * dao.userRegister() for getResponse.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.platform.login.comm.dao.impl.EfunUserImpl;

/**
 * 註冊會員帳號，成功即登入
 */
public class EfunUserRegisterCmd extends EfunBaseCmd {
	private static final long serialVersionUID = 1L;

	private String mResponse;

	public EfunUserRegisterCmd(Context context, String userName, String password, String email,
			String advertisersName, String partnerName, String platForm) {
		super(context, new EfunUserImpl());
		reqParameters.setLoginName(userName);
		reqParameters.setLoginPwd(password);
		reqParameters.setEmail(email);
		reqParameters.setAdvertisersName(advertisersName);
		reqParameters.setPartner(partnerName);
		reqParameters.setPlatForm(platForm);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = dao.userRegister();
	}
}
