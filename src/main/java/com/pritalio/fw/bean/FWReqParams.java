/*
 * Mutable parameter holder; FWBaseCmd fills in game code, app key and version name before handing
 * it to the dao.
 */
package com.pritalio.fw.bean;

/**
 * 浮動按鈕相關請求的參數
 */
public class FWReqParams {
	private String gameCode;
	private String serverCode;
	private String versionName;
	private String appKey;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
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

	@Override
	public String toString() {
		// appKey is left out of the printed text.
		return "FWReqParams [gameCode=" + gameCode + ", serverCode=" + serverCode + ", versionName=" + versionName + "]";
	}
}
