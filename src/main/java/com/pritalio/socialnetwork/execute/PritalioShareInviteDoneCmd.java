package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.dao.Impl.SNWShareInviteDoneImpl;

/**
 * HttpConnector 分享完成
 */
public class PritalioShareInviteDoneCmd extends SNWBaseCmd {
	/***/
	private static final long serialVersionUID = -8061159094516948353L;
	/**服務器結果*/
	private String mResponse;

	/**
	 * 預設建構子.
	 *
	 * @param context Context
	 * @param userId no issued license user id
	 * @param roleId the id of the role that dose not be issued
	 * @param serverCode 目前帳號所屬伺服器代碼
	 * @param activityCode 活動代碼
	 * @param inviteCode 回國碼
	 * @param activityType 邀請種類的列舉值
	 */
	public PritalioShareInviteDoneCmd(Context context, String userId, String roleId, String serverCode, String activityCode, String inviteCode, SNWActivityType activityType) {
		super(context, new SNWShareInviteDoneImpl());
		this.reqParameters.setUserId(userId);
		this.reqParameters.setRoleId(roleId);
		this.reqParameters.setServerCode(serverCode);
		this.reqParameters.setActivityCode(activityCode);
		this.reqParameters.setInviteCode(inviteCode);
		this.reqParameters.setActivityType(activityType);
	}

	@Override
	public String getResponse() {
		return mResponse;
	}

	@Override
	public void execute() throws Exception {
		super.execute();
		mResponse = this.dao.shareInviteDone();
	}
}
