/*
 * Serializable order data carried from EfunPayUtil.startOtherWallet to EfunWebBillActivity under
 * the WEB_ORDER extra. startOtherWallet overwrites gameCode and language, and the caller fills the
 * rest. All nine fields become query parameters of the web page URL.
 */
package com.pritalio.gwallet.googlepay.bean;

import java.io.Serializable;

/**
 * 網頁儲值訂單，隨 Intent 傳給儲值頁
 */
public class WebOrderBean implements Serializable {
	/**
	 * A fixed version id keeps the bean readable when it passes through an intent.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String creditId;
	private String serverCode;
	private String efunRole;
	private String efunLevel;
	private String remark;
	private String appPlatFrom;
	private String gameCode;
	private String language;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreditId() {
		return creditId;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public String getEfunRole() {
		return efunRole;
	}

	public void setEfunRole(String efunRole) {
		this.efunRole = efunRole;
	}

	public String getEfunLevel() {
		return efunLevel;
	}

	public void setEfunLevel(String efunLevel) {
		this.efunLevel = efunLevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAppPlatFrom() {
		return appPlatFrom;
	}

	public void setAppPlatFrom(String appPlatFrom) {
		this.appPlatFrom = appPlatFrom;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
