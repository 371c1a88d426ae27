/*
 * Lazily created singleton. init reads gameName and channelType from the proxy's config. It then
 * initialises PritalioPlatform, sets its channel identification and registers
 * ZenvovoPayManagerImpl as the listener for the pay page closing, in that order.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.identification.ChannelType;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

/**
 * 渠道的初始化：Pritalio 平台、儲值渠道標識、儲值頁關閉的監聽
 */
public class ZenvovoActivityStubImpl {

	private static ZenvovoActivityStubImpl instance;

	/** 遊戲名（funcellconfig.xml 的 gameName） */
	public String gameName = "";
	/** 渠道類型（funcellconfig.xml 的 channelType），google 為 Google Play 渠道 */
	public String channelType = "";

	public static ZenvovoActivityStubImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoActivityStubImpl.class) {
				if (instance == null) {
					instance = new ZenvovoActivityStubImpl();
				}
			}
		}
		return instance;
	}

	public void init(Activity activity) {
		gameName = ZenvovoGameSdkProxy.getInstance().getConfig(activity, "gameName");
		channelType = ZenvovoGameSdkProxy.getInstance().getConfig(activity, "channelType");
		PritalioPlatform.getInstance().init(activity);
		// channelType "google" in any letter case selects Efun_Google; anything else, including an
		// empty or null value, selects Efun_Efun.
		PritalioPlatform.getInstance().pritalioSetIdentification(activity,
				"google".equalsIgnoreCase(channelType) ? ChannelType.Efun_Google : ChannelType.Efun_Efun);
		PritalioPlatform.getInstance().setPayPageCloseListener(activity, ZenvovoPayManagerImpl.getInstance());
	}
}
