/*
 * Third-party login that creates the account on first use, sent through EfunThirdPlatImpl2 instead
 * of EfunUserImpl. The constructor fills in the third-party id, advertiser, partner, platForm,
 * thirdPlate and businessIds. execute adds the shared fields and keeps the answer from
 * dao.efunThirdPlatLoginOrReg(), which is null until then.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.platform.login.comm.dao.impl.EfunThirdPlatImpl2;

/**
 * Facebook 登入（帶應用的 business ids），第一次登入時建立帳號
 */
public class EfunThirdPlatLoginOrRegCmd2 extends EfunBaseCmd {
	private static final long serialVersionUID = 1L;

	private String mResponse;

	public EfunThirdPlatLoginOrRegCmd2(Context context, String thirdPlateId, String advertisersName,
			String partnerName, String platForm, String thirdPlate, String businessIds) {
		super(context, new EfunThirdPlatImpl2());
		reqParameters.setThirdPlateId(thirdPlateId);
		reqParameters.setAdvertisersName(advertisersName);
		reqParameters.setPartner(partnerName);
		reqParameters.setPlatForm(platForm);
		reqParameters.setThirdPlate(thirdPlate);
		reqParameters.setBusinessIds(businessIds);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = dao.efunThirdPlatLoginOrReg();
	}
}
