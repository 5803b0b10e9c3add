package com.fennovik.android.phone.utils;

import android.content.Context;
import android.content.Intent;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.timer.CurrentFragmentHolder;
import com.fennovik.android.phone.timer.TimeoutListener;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * The login state of the trading H5 modules: the account signed in to ordinary trading (ptjy) and to margin trading
 * (rzrq), kept in the prefs file kds_trade_login by the trading pages, and the flags that make the trading pages
 * reload (skin change, logout).
 */
public class AccountLoginHelper {
	public static final String PREFS = "kds_trade_login";
	/** queryLoginAccount results: signed in to ordinary trading, to margin trading, or not signed in. */
	public static final int TYPE_PTJY = 1;
	public static final int TYPE_RZRQ = 11;
	public static final int TYPE_NONE = 0;

	public static boolean isChangePTJYUrl = false;
	public static boolean isChangeRZRQUrl = false;
	public static boolean isClearLoginInfo = false;
	public static Object currentRzrqFragment;
	public static Object ptjyHomePageFragment;

	/** The trade modules ("ptjy", "rzrq") signed in since the trade session timer last started or ran out. */
	private static final Set<String> sessions = new HashSet<String>();

	/**
	 * The trade session timed out: each module signed in is signed out on the native side and goes back to its
	 * login page, on its trade homes (their reset broadcast) and on its page in front (TimerManager.currentJyFragment,
	 * CurrentFragmentHolder.currentRzrqFragment).
	 */
	public static final TimeoutListener SESSION_TIMEOUT = new TimeoutListener() {
		@Override
		public void onTime() {
			if (sessions.remove("ptjy")) {
				clearPtjyLoginOnNative(null);
				backToLogin("jiaoyi", TimerManager.currentJyFragment, R.string.mode_jy_ptjy_login);
			}
			if (sessions.remove("rzrq")) {
				clearRzrqLoginOnNative(null);
				backToLogin("rzrq", CurrentFragmentHolder.currentRzrqFragment, R.string.mode_rzrq_ptjy_login);
			}
		}
	};

	private static void backToLogin(String home, Object page, int loginPage) {
		Context c = AppContextHolder.getContext();
		String url = PageRefresher.getPageUrl(c, "/kds519/view/" + ResourceUtils.getString(loginPage));
		Intent reset = new Intent("action." + c.getPackageName() + "." + home + ".homepage.resetLoadUrl");
		reset.putExtra("resultUrl", url);
		reset.putExtra("resetLoadFlag", true);
		c.sendBroadcast(reset);
		if (page instanceof WebkitSherlockFragment && ((WebkitSherlockFragment) page).getActivity() != null) {
			((WebkitSherlockFragment) page).setUrl(url);
			((WebkitSherlockFragment) page).resetLoadUrl(url, true);
		}
	}

	/**
	 * A trade home of the module was set to url (its reset broadcast). Its signed-in page (mode_*_homepage_loginstatus,
	 * where a login page goes back to) starts the trade session: it times out after AppConfig.getJyOutTimes() ms.
	 */
	public static void onHomePageUrl(String module, String url) {
		int page = "rzrq".equals(module) ? R.string.mode_rzrq_homepage_loginstatus : R.string.mode_jy_homepage_loginstatus;
		if (url != null && url.contains("/kds519/view/" + ResourceUtils.getString(page))) {
			sessions.add(module);
			TimerManager.getInstance().setOnTimerOutListener(SESSION_TIMEOUT);
			TimerManager.getInstance().start(AppConfig.getJyOutTimes());
		}
	}

	public interface LoginAccountListener {
		void onLoginAccount(int type, String value);
	}

	private final Context context;
	private final boolean keepState;

	public AccountLoginHelper(Context context, boolean keepState) {
		this.context = context;
		this.keepState = keepState;
		if (context != null) AppContextHolder.setContext(context);
	}

	/** Records the account a trading module signed in ("ptjy" or "rzrq"); null or "" signs it out. */
	public static void setLoginAccount(String module, String account) {
		SharedPrefs.put(PREFS, module + "_account", account == null ? "" : account);
	}

	public static String getLoginAccount(String module) {
		return SharedPrefs.get(PREFS, module + "_account", "");
	}

	/** Tells the listener the account signed in to the module: type 1 (ptjy) or 11 (rzrq), else 0 and "". */
	public void queryLoginAccount(LoginAccountListener listener, String module) {
		String acc = getLoginAccount(module);
		if (acc.length() == 0) {
			listener.onLoginAccount(TYPE_NONE, "");
		} else {
			listener.onLoginAccount("rzrq".equals(module) ? TYPE_RZRQ : TYPE_PTJY, acc);
		}
	}

	/** Status 1 with the personal-info server address (config bkIp) when signed in to trading, else 0. */
	public void setOnLoginAccountListener(LoginAccountListener listener) {
		String ip = AppConfig.getConfigValue("bkIp");
		if (getLoginAccount("ptjy").length() > 0 || getLoginAccount("rzrq").length() > 0) {
			listener.onLoginAccount(1, ip == null ? "" : ip);
		} else {
			listener.onLoginAccount(0, "");
		}
	}

	/** The trading pages of that module reload. */
	public void syncRefreshJYHomePage(String module) {
		if ("rzrq".equals(module)) isChangeRZRQUrl = true;
		else isChangePTJYUrl = true;
	}

	public void clearLoginStatus() {
		clearLoginInfo();
	}

	public void clearTradeState() {
		clearLoginInfo();
	}

	/** Signs both modules out; their pages reload. */
	public static void clearLoginInfo() {
		String skin = getJYModeSkin();
		SharedPrefs.prefs(PREFS).edit().clear().commit();
		SharedPrefs.put(PREFS, "jy_skin", skin);
		isChangePTJYUrl = true;
		isChangeRZRQUrl = true;
	}

	public static void resetLoginState() {
		clearLoginInfo();
	}

	public static void clearPtjyLoginOnNative(Context context) {
		setLoginAccount("ptjy", "");
		isChangePTJYUrl = true;
	}

	public static void clearRzrqLoginOnNative(Context context) {
		setLoginAccount("rzrq", "");
		isChangeRZRQUrl = true;
	}

	/** The trading pages' skin, "day" or "night"; both modules reload with it. */
	public static void changeJYModeSkin(String mode) {
		SharedPrefs.put(PREFS, "jy_skin", mode);
		isChangePTJYUrl = true;
		isChangeRZRQUrl = true;
	}

	public static String getJYModeSkin() {
		return SharedPrefs.get(PREFS, "jy_skin", "day");
	}
}
