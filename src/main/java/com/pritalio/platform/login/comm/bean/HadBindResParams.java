/*
 * Holder for a bind-check reply. Code, message, timestamp and user name have setters but no
 * getters in this class.
 */
package com.pritalio.platform.login.comm.bean;

/**
 * 查詢是否已綁定的結果
 */
public class HadBindResParams {
	private String code;
	private String message;
	private Long timestamp;
	private String userName;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
