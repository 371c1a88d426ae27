/*
 * Callback that receives the reply holder once a login-type flow completes.
 */
package com.pritalio.platform.login.comm.callback;

import com.pritalio.platform.login.comm.bean.LoginParameters;

public interface OnEfunLoginListener {
	void onFinishLoginProcess(LoginParameters parameters);
}
