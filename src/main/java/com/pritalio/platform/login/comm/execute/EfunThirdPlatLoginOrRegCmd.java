/*
 * Builds a command that logs in or registers through a third-party platform. The constructor fills
 * the inherited request parameters. execute runs the base step and then keeps the DAO's reply,
 * which getResponse hands back.
 */
package com.pritalio.platform.login.comm.execute;

import android.content.Context;

import com.pritalio.core.tools.EfunLocalUtil;
import com.pritalio.platform.login.comm.dao.impl.EfunThirdPlatImpl2;

public class EfunThirdPlatLoginOrRegCmd extends EfunBaseCmd
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the DAO's raw reply; it stays null until execute has finished without throwing.
	 */
	protected String mResponse;

	/**
	 * <p>
	 * EfunThirdPlatLoginOrRegCmd
	 * </p>
	 * <p>
	 * 建構子，需傳入第三方平台ID
	 * </p>
	 */
	public EfunThirdPlatLoginOrRegCmd(Context context, String thirdPlateId,
			String advertisersName, String partnerName, String platForm, String thirdPlate)
	{
		super(context, new EfunThirdPlatImpl2());
		// A null or empty platform id falls back to the device's Android id, so a request always
		// carries some third-party id.
		if (thirdPlateId != null && !thirdPlateId.equals(""))
		{
			reqParameters.setThirdPlateId(thirdPlateId);
		}
		else
		{
			reqParameters.setThirdPlateId(EfunLocalUtil.getLocalAndroidId(context));
		}
		// The remaining values are copied as given, null included, with no checks.
		reqParameters.setPartner(partnerName);
		reqParameters.setThirdPlate(thirdPlate);
		reqParameters.setPlatForm(platForm);
		reqParameters.setAdvertisersName(advertisersName);
	}

	@Override
	public String getResponse()
	{
		return mResponse;
	}

	/**
	 * <p>
	 * execute
	 * </p>
	 * <p>
	 * 呼叫執行API
	 * </p>
	 * 
	 * @throws Exception
	 */
	@Override
	public void execute() throws Exception
	{
		// The base execute runs before the DAO call; if it throws, the DAO is never called and
		// mResponse keeps its old value.
		super.execute();
		mResponse = dao.efunThirdPlatLoginOrReg();
	}
}
