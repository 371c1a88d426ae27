package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.dao.Impl.SNWFbLineInviteImpl;

/**
 * HttpConnector 取得FB/LINE邀請
 */
public class PritalioGetFbLineInviteCmd extends SNWBaseCmd {
	/***/
	private static final long serialVersionUID = 4205012227501787153L;
	/**服務器結果*/
	private String mResponse;

	/**
	 * 預設建構子.
	 *
	 * @param context Context
	 * @param userId no issued license user id
	 * @param serverCode 目前帳號所屬伺服器代碼
	 * @param roleId the id of the role that dose not be issued
	 */
	public PritalioGetFbLineInviteCmd(Context context, String userId, String serverCode, String roleId) {
		super(context, new SNWFbLineInviteImpl());
		this.reqParameters.setUserId(userId);
		this.reqParameters.setServerCode(serverCode);
		this.reqParameters.setRoleId(roleId);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = this.dao.getFbLineInvite();
	}
}
