/*
 * Null-or-empty string checks plus an MD5 hex helper.
 */
package com.pritalio.core.tools;

import java.security.MessageDigest;

public class EfunStringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * UTF-8 內容的 MD5 十六進制串，空內容返回 ""
	 *
	 * @param upperCase true 時用大寫字母
	 */
	public static String toMd5(String str, boolean upperCase) {
		if (isEmpty(str)) {
			return "";
		}
		try {
			// Explicit UTF-8 keeps the digest the same on every device.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each of the 16 digest bytes becomes two digits, giving 32 characters.
				hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			PritalioLogUtil.logE(e);
			return "";
		}
	}
}
