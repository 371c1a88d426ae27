/*
 * Binds a third-party login to a new member account. The constructor writes the third-party id,
 * login name, password, email, thirdPlate, platForm, advertiser and partner into reqParameters.
 * execute adds the shared fields and then calls dao.bind(). getResponse returns null until execute
 * has run.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.platform.login.comm.dao.impl.EfunUserImpl;

/**
 * 把第三方登入綁定到新建的會員帳號
 */
public class EfunBindCmd extends EfunBaseCmd {
	private static final long serialVersionUID = 1L;

	private String mResponse;

	public EfunBindCmd(Context context, String thirdPlateId, String userName, String password, String email,
			String thirdPlate, String platForm, String advertisersName, String partnerName) {
		super(context, new EfunUserImpl());
		reqParameters.setThirdPlateId(thirdPlateId);
		reqParameters.setLoginName(userName);
		reqParameters.setLoginPwd(password);
		reqParameters.setEmail(email);
		reqParameters.setThirdPlate(thirdPlate);
		reqParameters.setPlatForm(platForm);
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
		mResponse = dao.bind();
	}
}
