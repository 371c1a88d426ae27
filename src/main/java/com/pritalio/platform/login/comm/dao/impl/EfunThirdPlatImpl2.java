/*
 * Sends the third-party login-or-register request to its endpoint page. The stored thirdPlateId
 * ("" if unset) goes to doRequest as the second argument.
 */
package com.pritalio.platform.login.comm.dao.impl;

import com.pritalio.platform.login.comm.dao.EfunLoginBaseDao;

/**
 * 第三方（免註冊、Google、Facebook）登入，第一次登入時建立帳號
 */
public class EfunThirdPlatImpl2 extends EfunLoginBaseDao {

	@Override
	public String efunThirdPlatLoginOrReg() {
		return doRequest("standard_thirdPlateLogin.shtml", parameters.get("thirdPlateId"));
	}
}
