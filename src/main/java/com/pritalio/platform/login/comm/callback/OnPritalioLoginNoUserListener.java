/*
 * No-argument callback for a login flow that finds no user.
 */
package com.pritalio.platform.login.comm.callback;

public interface OnPritalioLoginNoUserListener {
	void onPritalioLoginNoUser();
}
