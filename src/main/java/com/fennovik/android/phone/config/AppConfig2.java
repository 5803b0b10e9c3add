package com.fennovik.android.phone.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import java.util.Calendar;

/**
 * Device and app identity (device id, app id), the login-server prefs keys and small state flags.
 */
public class AppConfig2 {
	public static final String DB_CONFIG_NAME = "kds_db_config";
	public static final String KEY_LOGINSERVER_NAME = "loginServerName";
	public static final String KEY_LOGINSERVER_ADDRESS = "loginServerAddress";
	public static final String KEY_LOGINSERVER_HTTPS_PORT = "loginServerHttpsPort";

	/** The app id sent to the servers: string resource kds_app_id, else the package name. */
	public static String APPID = appId();
	/** The device's ANDROID_ID. */
	public static String DEVICE_ID = deviceId();
	/** True while a Hong Kong quote screen is shown. */
	public static boolean isHkStock = false;

	private static String appId() {
		Context c = AppContextHolder.getContext();
		if (c == null) return "";
		int id = c.getResources().getIdentifier("kds_app_id", "string", c.getPackageName());
		return id != 0 ? c.getString(id) : c.getPackageName();
	}

	private static String deviceId() {
		Context c = AppContextHolder.getContext();
		if (c == null) return "";
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** Whether the guide pages are due: once per app version. */
	public static boolean isShowGuide() {
		return SharedPrefs.get(DB_CONFIG_NAME, "showGuide_" + AppConfig.getInnerVersionNumber(), true);
	}

	public static void setShowGuide(boolean show, boolean allVersions) {
		SharedPrefs.put(DB_CONFIG_NAME, "showGuide_" + AppConfig.getInnerVersionNumber(), show);
	}

	/** Default stocks are added to the watch-list only on the first login. */
	public static boolean isAddDefaultStock() {
		boolean first = SharedPrefs.get(DB_CONFIG_NAME, "addDefaultStock", true);
		SharedPrefs.put(DB_CONFIG_NAME, "addDefaultStock", false);
		return first;
	}

	public static boolean isDebugVersion() {
		Context c = AppContextHolder.getContext();
		return c != null && (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Mainland A-share trading hours on weekdays: 9:30-11:30, 13:00-15:00. */
	public static boolean isMarketOpen() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) return false;
		int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		return (m >= 570 && m <= 690) || (m >= 780 && m <= 900);
	}

	/** The trace data the trading pages keep with orders: app id, device id, OS version. */
	public static String getMarkInfo() {
		return "APPID=" + APPID + ";DEVICEID=" + DEVICE_ID + ";OS=Android " + android.os.Build.VERSION.RELEASE;
	}
}
