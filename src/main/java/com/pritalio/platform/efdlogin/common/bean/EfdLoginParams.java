/*
 * Plain parameter holder for login and registration requests, with twenty String fields. Each
 * field has a getter and a setter that store and return the value as given, with no checking,
 * trimming or defaults, so any field left unset reads back as null. The class itself does not
 * decide which fields a request needs or how they are encoded.
 */
package com.pritalio.platform.efdlogin.common.bean;

/**
 * 伊凡达平台登入與註冊的請求參數
 */
public class EfdLoginParams {
	/**
	 * Account fields: userName, password and loginid are stored exactly as set.
	 */
	private String userName;
	private String password;
	private String loginid;
	/**
	 * hash and timestamp are independent strings here; this class neither computes nor compares
	 * one from the other.
	 */
	private String hash;
	private String timestamp;
	/**
	 * Game and app identity fields, kept as separate strings with no link enforced between them.
	 */
	private String gameCode;
	private String gameShortName;
	private String appKey;
	private String appPlatform;
	private String partner;
	private String advertisersName;
	private String referrer;
	private String thirdPlate;
	private String platForm;
	private String serialID;
	/**
	 * Device fields; any string is accepted, so nothing in this class checks the format of mac, ip
	 * or androidId.
	 */
	private String mac;
	private String ip;
	private String androidId;
	private String systemVersion;
	private String deviceType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameShortName() {
		return gameShortName;
	}

	public void setGameShortName(String gameShortName) {
		this.gameShortName = gameShortName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppPlatform() {
		return appPlatform;
	}

	public void setAppPlatform(String appPlatform) {
		this.appPlatform = appPlatform;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getAdvertisersName() {
		return advertisersName;
	}

	public void setAdvertisersName(String advertisersName) {
		this.advertisersName = advertisersName;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public String getThirdPlate() {
		return thirdPlate;
	}

	public void setThirdPlate(String thirdPlate) {
		this.thirdPlate = thirdPlate;
	}

	public String getPlatForm() {
		return platForm;
	}

	public void setPlatForm(String platForm) {
		this.platForm = platForm;
	}

	public String getSerialID() {
		return serialID;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
