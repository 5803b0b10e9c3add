package com.fennovik.android.phone.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.android.phone.utils.GlobalConfig;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.zentalix.skin.ColorConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * App settings delivered by the auth server's start-up reply ("kds_init", see initData) and the user's own settings
 * (refresh times, trading timeout ...), kept in prefs. Fields stay empty until the reply gives them.
 */
public class AppConfig {
	public static final String yuJingName = "yuJingName";
	private static final String PREFS = "user_data";

	/** Watch-list sync by fund account / by phone number. */
	public static final int USER_STOCK_ZJZH = 1;
	public static final int USER_STOCK_SYN_PHONENUM = 2;

	public static String APPID = "";
	public static String[] resp_paramsName = new String[0];
	public static String[] resp_paramsValue = new String[0];
	public static String resp_deptinfos = "";
	public static String resp_auth_type = "";

	public static String upgradeVersion_release = "";
	public static String upgradeVersion_beta = "";
	public static String upgradeMsg_release = "";
	public static String upgradeMsg_beta = "";
	public static String upgradeMode_release = "";
	public static String upgradeMode_beta = "";

	public static int h5_upgradeCategory;
	public static int h5_upgradeCategory_release;
	public static int h5_upgradeCategory_beta;
	public static String h5_upgradeMsg = "";
	public static String h5_upgradeMsg_release = "";
	public static String h5_upgradeMsg_beta = "";
	public static String h5_versionNum_beta = "";
	public static String h5_fileName_release = "";
	public static String h5_fileName_beta = "";
	public static String h5_downloadAddr_release = "";
	public static String h5_downloadAddr_beta = "";

	public static String[] defaultStockCode = new String[0];
	public static String[] defaultMarketCode = new String[0];
	public static String[] oldVersionUserStockCode;

	/** Links of the start advert; null until the start-up reply has come. */
	public static String[] advtLinked;
	public static String[] advtPosition = new String[0];
	public static String[] advtPicUrl_home = new String[0];
	public static String[] advtPicUrl_trade = new String[0];
	public static String[] advStartTime = new String[0];
	public static String[] advEndTime = new String[0];
	public static String[] advWebViewLoginFlag = new String[0];
	public static String[] advSrcTitleVisibility = new String[0];

	public static int noticeCount;
	public static String[] noticeTitle = new String[0];
	public static String[] noticeContent = new String[0];
	public static String[] noticeValidTime = new String[0];

	public static String serviceHotline = "";
	public static String wechatCode = "";
	public static String onlineVersionNo = "";
	/** True when this start follows an install over an older version. */
	public static boolean coverInstallFlag;

	/** Quote refresh period in ms. */
	public static int hqRefreshTimes = SharedPrefs.get(PREFS, "hqRefreshTimes", 5000);

	private static AppConfig instance;

	public static synchronized AppConfig getInstance() {
		if (instance == null) instance = new AppConfig();
		return instance;
	}

	/** Takes the settings of the start-up reply. */
	public static void initData(InitProtocol p) {
		if (p == null) return;
		if (p.resp_auth_type != null) resp_auth_type = p.resp_auth_type;
		if (p.resp_paramsName != null && p.resp_paramsValue != null) {
			resp_paramsName = p.resp_paramsName;
			resp_paramsValue = p.resp_paramsValue;
		}
		String tg = getConfigValue("tgIp");
		if (tg != null) GlobalConfig.tgIp = tg;
		String sync = getConfigValue("userStockSyncType");
		if (sync != null) SharedPrefs.put(PREFS, "userStockSyncType", sync);
		upgradeVersion_release = valueOr("upgradeVersion_release", "");
		upgradeMode_release = valueOr("upgradeMode_release", "");
		upgradeMsg_release = valueOr("upgradeMsg_release", "");
		upgradeVersion_beta = valueOr("upgradeVersion_beta", "");
		upgradeMode_beta = valueOr("upgradeMode_beta", "");
		upgradeMsg_beta = valueOr("upgradeMsg_beta", "");
		advtLinked = valueOr("advtLinked", "").split(";");
		// the adverts by position (e.g. "trade_adv" on the trade home), ';'-separated lists in the order of advtLinked
		advtPosition = valueOr("advtPosition", "").split(";");
		advtPicUrl_home = valueOr("advtPicUrl_home", "").split(";");
		advtPicUrl_trade = valueOr("advtPicUrl_trade", "").split(";");
		advStartTime = valueOr("advStartTime", "").split(";");
		advEndTime = valueOr("advEndTime", "").split(";");
		advSrcTitleVisibility = valueOr("advSrcTitleVisibility", "").split(";");
		advWebViewLoginFlag = valueOr("advWebViewLoginFlag", "").split(";");
		// The start advert is shown on the next start, before this reply comes: keep its settings.
		for (String key : new String[] {"init_adv_url", "init_adv_starttime", "init_adv_endtime"}) {
			SharedPrefs.put(PREFS, key, getConfigValue(key) == null ? "" : getConfigValue(key));
		}
	}

	private static String valueOr(String name, String def) {
		String v = getConfigValue(name);
		return v == null ? def : v;
	}

	/** A value of the reply's parameter list by name; null when it has none. */
	public static String getConfigValue(String name) {
		for (int i = 0; i < resp_paramsName.length && i < resp_paramsValue.length; i++) {
			if (resp_paramsName[i] != null && resp_paramsName[i].equals(name)) return resp_paramsValue[i];
		}
		return null;
	}

	public static String getString(String name) {
		return getConfigValue(name);
	}

	public static int getUserStockSyncType() {
		try {
			return Integer.parseInt(SharedPrefs.get(PREFS, "userStockSyncType", String.valueOf(USER_STOCK_SYN_PHONENUM)));
		} catch (NumberFormatException e) {
			return USER_STOCK_SYN_PHONENUM;
		}
	}

	public static int getUserStockSynType() {
		return getUserStockSyncType();
	}

	public static int getUserStockType() {
		return getUserStockSyncType();
	}

	public static int getStockSyncType() {
		return getUserStockSyncType();
	}

	private static PackageInfo packageInfo(Context c) {
		try {
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context c) {
		PackageInfo pi = packageInfo(c);
		return pi != null && pi.versionName != null ? pi.versionName : "";
	}

	public static String getAppVersion(Context c) {
		return getVersionName(c);
	}

	public static int getInnerVersionNumber() {
		PackageInfo pi = packageInfo(AppContextHolder.getContext());
		return pi != null ? pi.versionCode : 0;
	}

	/** The device's id (ANDROID_ID). */
	public static String getClientId(Context c) {
		String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** Server choice: weight of the load against the configured weight. */
	public static String getLoadRatio() {
		String v = getConfigValue("loadRatio");
		return v != null ? v : "0.5";
	}

	public static int getMinLoad() {
		return parse(getConfigValue("minLoad"), 0);
	}

	public static int getMaxLoad() {
		return parse(getConfigValue("maxLoad"), 100);
	}

	/** How many sites are pinged before one is chosen. */
	public static int getPingSiteCount() {
		return parse(getConfigValue("pingSiteCount"), 3);
	}

	private static int parse(String v, int def) {
		try {
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static void setHqRefreshTimes(int ms) {
		hqRefreshTimes = ms;
		SharedPrefs.put(PREFS, "hqRefreshTimes", ms);
	}

	/** Trading session timeout in ms. */
	public static int getJyOutTimes() {
		return SharedPrefs.get(PREFS, "jyOutTimes", 10 * 60000);
	}

	/** The settings slider's value in minutes; kept in ms, and the trade session timer (TimerManager) runs on it. */
	public static void setJyOutTimes(int minutes) {
		SharedPrefs.put(PREFS, "jyOutTimes", minutes * 60000);
		TimerManager.getInstance().setOutTime(minutes * 60000);
	}

	public static boolean isSCStock() {
		return SharedPrefs.get(PREFS, "isSCStock", false);
	}

	public static void setSCStock(boolean b) {
		SharedPrefs.put(PREFS, "isSCStock", b);
	}

	public static boolean isNightMode() {
		return "NIGHT_MODE".equalsIgnoreCase(ColorConfig.getCurSkinType());
	}

	/** The advert URL of that key, chosen in KdsInitActivity; the reply's parameter of that name. */
	public static String getAdvUrl(String key) {
		return SharedPrefs.get(PREFS, key, "");
	}

	public static String getAdvStartTime(String key) {
		return SharedPrefs.get(PREFS, key, "");
	}

	public static String getAdvEndTime(String key) {
		return SharedPrefs.get(PREFS, key, "");
	}

	public static Set<String> getStringSet(String prefsName, String key) {
		return new HashSet<String>(SharedPrefs.prefs(prefsName).getStringSet(key, new HashSet<String>()));
	}

	public static void putStringSet(String prefsName, Set<String> values, String key) {
		SharedPrefs.prefs(prefsName).edit().putStringSet(key, values).commit();
	}

	/** Clears a prefs file. */
	public static void clearDates(String prefsName) {
		SharedPrefs.prefs(prefsName).edit().clear().commit();
	}
}
