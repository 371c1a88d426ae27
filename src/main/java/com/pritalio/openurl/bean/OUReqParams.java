/*
 * Plain holder for the game code and version name that PritalioGetAllOpenURLCmd copies from
 * AppCore before its request.
 */
package com.pritalio.openurl.bean;

/**
 * 取得外部網頁網址的請求參數
 */
public class OUReqParams {
	private String gameCode;
	private String versionName;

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
}
