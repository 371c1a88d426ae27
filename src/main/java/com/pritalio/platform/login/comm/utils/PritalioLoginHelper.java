/*
 * Checks account format with one regex, and null never matches. For example, "a12345" passes and
 * "1abcde" fails.
 */
package com.pritalio.platform.login.comm.utils;

/**
 * 帳號格式的檢查
 */
public class PritalioLoginHelper {

	/** 港台帳號：6 到 18 個英文字母或數字，以字母開頭 */
	public static boolean verifyAccount(String account, Area area) {
		return account != null && account.matches("[A-Za-z][A-Za-z0-9]{5,17}");
	}
}
