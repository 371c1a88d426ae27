/*
 * Changes a password: the constructor puts in the login name, the old password as loginPwd and the
 * new one as newPwd. execute sends them through dao.changePassword(), and the response is null
 * before execute.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.platform.login.comm.dao.impl.EfunUserImpl;

/**
 * 修改密碼
 */
public class EfunChangePasswordCmd extends EfunBaseCmd {
	private static final long serialVersionUID = 1L;

	private String mResponse;

	public EfunChangePasswordCmd(Context context, String userName, String oldPassword, String newPassword) {
		super(context, new EfunUserImpl());
		reqParameters.setLoginName(userName);
		reqParameters.setLoginPwd(oldPassword);
		reqParameters.setNewPwd(newPassword);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = dao.changePassword();
	}
}
