/*
 * Logs a fixed version string at info level through PritalioLogUtil.
 */
package com.pritalio.gwallet.googlepay.util;

import com.pritalio.core.tools.PritalioLogUtil;

public class EfunPayHelper {
	private static final String VERSION = "1.0";

	public static void logCurrentVersion() {
		PritalioLogUtil.logI("google pay version: " + VERSION);
	}
}
