/*
 * Maps each member-account operation to its own endpoint page, all through the shared doRequest
 * helper. Every method except efunLogin passes the stored loginName as the second argument.
 * efunLogin passes inputId instead, so that value must be set before it is called.
 */
package com.pritalio.platform.login.comm.dao.impl;

import com.pritalio.platform.login.comm.dao.EfunLoginBaseDao;

/**
 * 會員帳號的登入、註冊、改密碼、找回密碼、綁定
 */
public class EfunUserImpl extends EfunLoginBaseDao {

	@Override
	public String userLogin() {
		return doRequest("standard_login.shtml", parameters.get("loginName"));
	}

	@Override
	public String userRegister() {
		return doRequest("standard_register.shtml", parameters.get("loginName"));
	}

	@Override
	public String changePassword() {
		return doRequest("standard_changePwd.shtml", parameters.get("loginName"));
	}

	@Override
	public String forgetPassword() {
		return doRequest("standard_findPwd.shtml", parameters.get("loginName"));
	}

	@Override
	public String bind() {
		return doRequest("standard_bind.shtml", parameters.get("loginName"));
	}

	@Override
	public String efunLogin() {
		return doRequest("standard_efunLogin.shtml", parameters.get("inputId"));
	}
}
