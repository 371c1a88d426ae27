/*
 * Mutable holder for one social activity request. SNWBaseCmd.execute fills gameCode, appKey and
 * versionName from AppCore and sets none of the other fields.
 */
package com.pritalio.socialnetwork.bean;

/**
 * 社群活動請求的參數
 */
public class SNWReqParams {
	private String userId;
	private String roleId;
	private String serverCode;
	private String activityCode;
	private String inviteCode;
	private String gameCode;
	private String versionName;
	private String appKey;
	/**
	 * Kept as the enum itself; its numeric code comes from getValue.
	 */
	private SNWActivityType activityType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public SNWActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(SNWActivityType activityType) {
		this.activityType = activityType;
	}

	@Override
	public String toString() {
		// Prints only gameCode, the user, role and server ids, and the activity fields; appKey,
		// inviteCode and versionName are left out.
		return "SNWReqParams [gameCode=" + gameCode + ", userId=" + userId + ", roleId=" + roleId + ", serverCode=" + serverCode
				+ ", activityCode=" + activityCode + ", activityType=" + activityType + "]";
	}
}
