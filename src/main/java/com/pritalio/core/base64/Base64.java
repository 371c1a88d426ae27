/*
 * Delegates to android.util.Base64 with DEFAULT flags and returns the decoded bytes.
 */
package com.pritalio.core.base64;

/**
 * 標準 Base64 解碼
 */
public class Base64 {
	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
