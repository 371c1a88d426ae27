/*
 * Thin static wrappers that forward emptiness checks and MD5 hashing to EfunStringUtil.
 */
package com.pritalio.tools;

import com.pritalio.core.tools.EfunStringUtil;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return EfunStringUtil.isEmpty(str);
	}

	public static String toMd5(String str, boolean upperCase) {
		return EfunStringUtil.toMd5(str, upperCase);
	}
}
