/*
 * Lazily created singleton that turns the result of PritalioPlatform's login into calls on the
 * game's IZenvovoSessionCallBack. It keeps the logged-in state in mUid and session. A successful
 * login sets both, while logout clears both and removes the float view. isLogined checks only
 * session.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.util.EfunHelper;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;

/**
 * 渠道的登入與登出：Pritalio 登入頁的結果交給遊戲的會話回調
 */
public class ZenvovoSessionManagerImpl {

	private static ZenvovoSessionManagerImpl instance;

	/** 登入用戶的 id，未登入時為 null */
	public String mUid;
	private ZenvovoSession session;

	public static ZenvovoSessionManagerImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoSessionManagerImpl.class) {
				if (instance == null) {
					instance = new ZenvovoSessionManagerImpl();
				}
			}
		}
		return instance;
	}

	public boolean isLogined() {
		return session != null;
	}

	public void login(final Activity activity, final IZenvovoSessionCallBack callBack) {
		PritalioPlatform.getInstance().pritalioLogin(activity, false, new OnPritalioLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters parameters) {
				String code = parameters.getCode();
				// Codes 1000 and 1006 both count as success and 1101 as cancel. Any other code,
				// e.g. "1001", goes to onLoginFailed with the platform's message.
				if ("1000".equals(code) || "1006".equals(code)) {
					mUid = String.valueOf(parameters.getUserId());
					// The session token is the login sign, and the channel code is the platformId
					// value read through GetPlatformParams.
					session = new ZenvovoSession(mUid, parameters.getSign(), EfunHelper.takeUserName(activity),
							ZenvovoGameSdkProxy.getInstance().GetPlatformParams(activity, PlatformParamsType.PlatformID));
					callBack.onLoginSuccess(session);
				} else if ("1101".equals(code)) {
					callBack.onLoginCancel();
				} else {
					callBack.onLoginFailed(parameters.getMessage());
				}
			}
		});
	}

	public void logout(Activity activity, IZenvovoSessionCallBack callBack) {
		// Cleared before the callback runs, so the game already sees isLogined() as false inside
		// onLogout.
		mUid = null;
		session = null;
		PritalioPlatform.getInstance().destroyFloatView();
		callBack.onLogout();
	}
}
