/*
 * Checked exception carrying a message, used by IZenvovoCallBack.onError.
 */
package com.zenvovo.platform.android.game.proxy;

public class ZenvovoException extends Exception {
	private static final long serialVersionUID = 1L;

	public ZenvovoException(String message) {
		super(message);
	}
}
