/*
 * Holds the fixed content URI used to query the member provider.
 */
package com.pritalio.platform.efdlogin.common.config;

import android.net.Uri;

/**
 * 伊凡达應用的 ContentProvider
 */
public class Config {
	public static final Uri CONTENT_URI = Uri.parse("content://com.efun.efd.provider/member");
}
