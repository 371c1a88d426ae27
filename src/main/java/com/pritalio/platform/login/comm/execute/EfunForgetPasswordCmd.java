/*
 * Password recovery request built from the login name and email; execute adds the shared fields
 * and stores the answer from dao.forgetPassword(), which is null before execute.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.platform.login.comm.dao.impl.EfunUserImpl;

/**
 * 找回密碼
 */
public class EfunForgetPasswordCmd extends EfunBaseCmd {
	private static final long serialVersionUID = 1L;

	private String mResponse;

	public EfunForgetPasswordCmd(Context context, String userName, String email) {
		super(context, new EfunUserImpl());
		reqParameters.setLoginName(userName);
		reqParameters.setEmail(email);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = dao.forgetPassword();
	}
}
