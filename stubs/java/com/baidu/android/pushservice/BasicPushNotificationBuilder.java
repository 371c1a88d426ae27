package com.baidu.android.pushservice;

/** Stand-in for Baidu push's notification style: the values it is set to. */
public class BasicPushNotificationBuilder {
	public int notificationFlags;
	public int notificationDefaults;
	public int statusbarIcon;
	public String notificationSound;

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setNotificationSound(String sound) {
		notificationSound = sound;
	}
}
