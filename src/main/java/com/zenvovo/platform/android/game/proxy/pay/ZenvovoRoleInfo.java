/*
 * Mutable bean describing a game role. Every field is a string, including levels and balances, so
 * no numeric checks apply. Fields that are never set stay null.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * 遊戲角色
 */
public class ZenvovoRoleInfo {
	private String roleId;
	/**
	 * Levels are text, so compared as strings "10" sorts before "9".
	 */
	private String roleLevel;
	private String roleName;
	/**
	 * Server id and server name are stored separately and never checked against each other.
	 */
	private String serverId;
	private String serverName;
	/**
	 * Also text, with the same ordering caveat as roleLevel.
	 */
	private String vipLevel;
	private String gameUnionName;
	private String gameGoldBalance;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getGameUnionName() {
		return gameUnionName;
	}

	public void setGameUnionName(String gameUnionName) {
		this.gameUnionName = gameUnionName;
	}

	public void setGameGoldBalance(String gameGoldBalance) {
		this.gameGoldBalance = gameGoldBalance;
	}
}
