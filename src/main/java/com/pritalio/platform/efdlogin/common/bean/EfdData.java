/*
 * Holds a member id, timestamp, hash and user name; the shown code only writes these through
 * setters and offers no getters.
 */
package com.pritalio.platform.efdlogin.common.bean;

/**
 * 伊凡达應用提供的會員資料
 */
public class EfdData {
	private String memberId;
	private String timestamp;
	private String hash;
	private String userName;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
