/*
 * Collects game settings from resources and device and screen facts once, at construction, into
 * one shared instance that getters expose. getInstance(Context) must run first: it builds the
 * instance, which initialises ResourceUtil, reads the configured strings, restores the app key
 * through recoverAppKey, queries OSInfo for device details and measures the default display.
 * Screen scale ratios are derived against a 1080x1920 reference in the screen's own orientation.
 * Nothing in the shown code changes these values after construction.
 */
package com.pritalio.core;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.pritalio.core.base64.Base64;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.tools.OSInfo;
import com.pritalio.tools.ResourceUtil;
import com.pritalio.tools.StringUtil;

/**
 * 保存一些游戏包里带有的一些配置，和手机平台固有的一些信息，供应用程序调用
 * 
 */
public class AppCore {
	/**
	 * Set by the first getInstance(Context) call and kept for the life of the process.
	 */
	private static AppCore instance;
	// 游戏中唯一的gameCode
	protected String gameCode;
	protected String appKey;
	protected String gameShortName;
	protected String appPlatform;

	protected String language = "";
	protected String region = "";

	protected String serialId;
	protected String mac;
	protected String ip;
	protected String androidId;
	protected String systemVersion;
	protected String deviceType;

	protected String packageName;
	/**
	 * app的版本码
	 */
	protected String versionCode;
	/**
	 * app的版本名字
	 */
	protected String versionName;

	protected String partner = "efun";

	protected int screenWidthPxl;
	protected int screenHeightPxl;

	/**
	 * Reference layout size, picked in the constructor to match the screen's orientation.
	 */
	public float defaultWidthPx;
	public float defaultHeightPx;
	protected float screenDensity;
	protected float scaledDensity;
	/**
	 * Actual pixels divided by the reference size on each axis; used to scale layouts designed at
	 * 1080x1920.
	 */
	protected float ratioByHeight;
	protected float ratioByWidth;

	protected Context context;

	protected boolean isLogined = false;

	/**
	 * ResourceUtil.init must come before any getString call, since each configured value is read
	 * through it.
	 */
	private AppCore(Context context) {
		ResourceUtil.init(context);
		gameCode = ResourceUtil.getString("efunGameCode");
		appKey = recoverAppKey(ResourceUtil.getString("efunAppKey"));

		gameShortName = ResourceUtil.getString("efunGameShortName");
		appPlatform = ResourceUtil.getString("efunAppPlatform");
		// An empty platform stops construction, so no instance is stored and getInstance(Context)
		// will try again on its next call.
		if (StringUtil.isEmpty(appPlatform))
			throw new NullPointerException("please configure the efunAppPlatform in xml file,must not be null or “”");
		language = ResourceUtil.getString("efunLanguage");
		// Keeps language a non-null empty string when the setting is absent or empty.
		if (StringUtil.isEmpty(language)) {
			language = "";
		}
		// 以下都是变量，只是在游戏启动时搜集一次
		serialId = OSInfo.getSerialId(context);
		mac = OSInfo.getLocalMacAddress(context);
		ip = OSInfo.getLocalIpAddress(context);
		androidId = OSInfo.getLocalAndroidId(context);

		systemVersion = OSInfo.getOsVersion();
		deviceType = OSInfo.getDeviceType();

		packageName = context.getPackageName();
		versionCode = OSInfo.getVersionCode(context);
		versionName = OSInfo.getVersionName(context);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		@SuppressWarnings("deprecation")
		Display defaultDisplay = wm.getDefaultDisplay();
		Point point = new Point();
		// getSize fills the point with the display's width and height in pixels.
		defaultDisplay.getSize(point);
		screenWidthPxl = point.x;
		screenHeightPxl = point.y; 
		
		PritalioLogUtil.logD("screenWidthPxl = " + screenWidthPxl);
		PritalioLogUtil.logD("screenHeightPxl = " + screenHeightPxl);
		// 如果是竖屏的,width 和height不能反过来，ratio会导致不对。
		if (screenHeightPxl > screenWidthPxl) {
			defaultWidthPx = 1080;
			defaultHeightPx = 1920;
		} else {
			defaultWidthPx = 1920;
			defaultHeightPx = 1080;
		}

		screenDensity = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Example: a 720x1280 portrait screen gives ratioByHeight 1280/1920 ≈ 0.667 and
		// ratioByWidth 720/1080 ≈ 0.667.
		ratioByHeight = (float) screenHeightPxl / (float) defaultHeightPx;
		ratioByWidth = (float) screenWidthPxl /  (float)defaultWidthPx;
		PritalioLogUtil.logD("ratioByHeight = " + ratioByHeight);
		PritalioLogUtil.logD("ratioByWidth = " + ratioByWidth);
	}

	/**
	 * Only the first call's context is used. Later calls return the same instance and ignore their
	 * argument.
	 */
	public static AppCore getInstance(Context context) {
		if (instance == null) {
			instance = new AppCore(context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance(Context) has built the instance.
	 */
	public static AppCore getInstance() {
		return instance;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getGameShortName() {
		return gameShortName;
	}

	public String getAppPlatform() {
		return appPlatform;
	}

	/**
	 * 语言由开发在配置中填写
	 */
	public String getLanguage() {
		return language;
	}

	public String getRegion() {
		return region;
	}

	public String getSerialId() {
		return serialId;
	}

	public String getMac() {
		return mac;
	}

	public String getIp() {
		return ip;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * 
	 * @return app的包名
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * 
	 * @return app的版本码
	 */
	public String getVersionCode() {
		return versionCode;
	}

	/**
	 * 
	 * @return app的版本名
	 */
	public String getVersionName() {
		return versionName;
	}

	public String getPartner() {
		return partner;
	}

	public int getScreenWidthPxl() {
		return screenWidthPxl;
	}

	public int getScreenHeightPxl() {
		return screenHeightPxl;
	}

	public float getScreenDensity() {
		return screenDensity;
	}

	public float getScaledDensity() {
		return scaledDensity;
	}

	public float getRatioByHeight() {
		return ratioByHeight;
	}

	public float getRatioByWidth() {
		return ratioByWidth;
	}

	/**
	 * 还原配置中的appKey：base64解码后，前5位移到末尾，第5到10位移到开头，
	 * 其余每个字节减3
	 * 
	 * @param encryptedAppKey 配置中的appKey
	 * @return 还原后的appKey，出错时为null
	 */
	public static String recoverAppKey(String encryptedAppKey) {
		try {
			// A decoded value shorter than 10 characters makes substring throw. The catch below
			// logs it and the method returns null.
			byte[] bytes = Base64.decode(encryptedAppKey);

			String before = new String(bytes).substring(0, 5);
			String after = new String(bytes).substring(5, 10);
			// Everything from index 10 to the end is shifted byte by byte below.
			String encrypedtemp = new String(bytes).substring(10, new String(bytes).length());

			byte[] encrypedBytes = encrypedtemp.getBytes();
			String encrypted = "";

			for (byte encrypedByte : encrypedBytes) {
				// The subtraction is cast back to a byte, so it wraps within the byte range.
				byte[] changeByte = new byte[] { (byte) (encrypedByte - 3) };
				encrypted += new String(changeByte);
			}
			// Example: "ABCDE12345fgh" splits into "ABCDE", "12345" and "fgh". The tail becomes
			// "cde", giving "12345cdeABCDE".
			return after + encrypted + before;

		} catch (Exception e) {
			PritalioLogUtil.logE(e);
		}
		return null;
	}
}
