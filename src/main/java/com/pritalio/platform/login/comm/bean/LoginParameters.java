/*
 * Holder for a login-type reply, handed to OnEfunLoginListener. The numeric fields are boxed Long,
 * so timestamp, userId and isNew stay null until set rather than reading as 0. Callers must check
 * for null before unboxing.
 */
package com.pritalio.platform.login.comm.bean;

/**
 * 登入、註冊、綁定等請求的結果
 */
public class LoginParameters {
	private String code;
	private String message;
	private String sign;
	private Long timestamp;
	private Long userId;
	private Long isNew;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getIsNew() {
		return isNew;
	}

	public void setIsNew(Long isNew) {
		this.isNew = isNew;
	}
}
