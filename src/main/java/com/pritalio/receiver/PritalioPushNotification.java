/*
 * Turns Baidu push on or off for the app that owns the given activity. When enabled, it starts the
 * push service with the API key read from the manifest meta-data entry "api_key". It then installs
 * a default notification style, so every received message shows the named drawable as its
 * status-bar icon, vibrates, clears itself when tapped and plays a sound from the device's
 * internal audio store. When disabled, it stops the service only if push is currently reported as
 * enabled.
 */
package com.pritalio.receiver;

import android.app.Activity;
import android.app.Notification;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.pritalio.core.tools.PritalioLogUtil;

/**
 * <p>Title: PritalioPushNotification.java</p>
 * <p>Description: Baidu PushNotification</p>
 */
public class PritalioPushNotification 
{	
	public static void set(Activity		act, 
						   String		statusBarIconName, 
						   boolean		enablePush
						   )
	{	
		if (enablePush) {
			PritalioLogUtil.logD("PritalioPushNotification, set(), true");
			//Push: 以apikey的方式登录
			//这里把apikey存放于manifest文件中
	 
			PritalioLogUtil.logD("開啟推送");
			// 0: 以api key方式登入
			PushManager.startWork(act.getApplicationContext(),
			0, 
			Utils.getMetaValue(act, "api_key"));
			
			// The icon is looked up by name among the app's own drawables. An unknown name makes
			// getIdentifier return 0, so no valid icon id is set.
			Resources	resource	= act.getResources();
			String		pkgName		= act.getPackageName();				
			
			// Push: 设置通知样式
			BasicPushNotificationBuilder cBuilder = new BasicPushNotificationBuilder();
			// Auto-cancel removes the notification from the status bar once the user taps it.
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
	        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
	        // 所有收到的訊息都會使用同一個 icon 去顯示
	        cBuilder.setStatusbarIcon(resource.getIdentifier(
	        							statusBarIconName, 
	        							"drawable", 
	        							pkgName));	        
	        // The sound URI is built by appending a fixed id to the internal audio content URI;
	        // the builder receives it as a string.
	        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
			PushManager.setDefaultNotificationBuilder(act, cBuilder);            
		} else {
			// 看看有沒有push, 如果有就關掉
			if (PushManager.isPushEnabled(act)) 
			{
				// This branch is reached only when enablePush is false and push is running, so a
				// second disable call does nothing.
				PritalioLogUtil.logD("關閉推送");
				PushManager.stopWork(act);				
			}
		}
	}
}
