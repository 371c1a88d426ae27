/*
 * Mutable holder for a Google Play top-up order. EfunWalletApi.pay reads it through
 * InitGooglePayment.get_orderBean and posts its first eleven fields, userId through sku, as form
 * parameters; stone, orderId and ggmid are not among them. Fields start null, and EfunHttpUtil
 * sends any null value as an empty string.
 */
package com.pritalio.gwallet.googlepay.bean;

/**
 * Google 儲值訂單
 */
public class GoogleOrderBean {
	private String userId;
	private String creditId;
	private String serverCode;
	private String efunRole;
	private String efunLevel;
	private String remark;
	private String gameCode;
	private String language;
	private String moneyType;
	private String payFrom;
	private String sku;
	private String stone;
	private String orderId;
	private String ggmid;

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

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getPayFrom() {
		return payFrom;
	}

	public void setPayFrom(String payFrom) {
		this.payFrom = payFrom;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getStone() {
		return stone;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGgmid() {
		return ggmid;
	}

	public void setGgmid(String ggmid) {
		this.ggmid = ggmid;
	}
}
