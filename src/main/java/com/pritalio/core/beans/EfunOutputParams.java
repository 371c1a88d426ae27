/*
 * Serializable base for server results that holds a code and a message string; both stay null
 * until their setters run.
 */
package com.pritalio.core.beans;

import java.io.Serializable;

/**
 * 服務器返回結果的基類
 */
public class EfunOutputParams implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;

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
}
