package com.fennovik.android.phone;

import android.os.Build;

import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import kds.szkingdom.commons.android.tougu.TouguUserInfo;

/**
 * The signed-in user of the app (phone-number login), kept in the prefs file DATA_USER: user name (the phone number),
 * sign token, bound fund account, friend id, and the account of an old app version waiting to be migrated. No user
 * name means a guest.
 */
public class LoginState {
	public static final String PREFS = "DATA_USER";
	private static String message;

	private static String get(String key) {
		return SharedPrefs.get(PREFS, key, "");
	}

	private static void put(String key, String value) {
		SharedPrefs.put(PREFS, key, value == null ? "" : value);
	}

	public static void setUsername(String name) {
		put("login_username", name);
	}

	public static String getLoginUserName() {
		return get("login_username");
	}

	public static String getAccount() {
		return getLoginUserName();
	}

	public static String getPhoneNumber() {
		return getLoginUserName();
	}

	public static String getLoginPhone() {
		return getLoginUserName();
	}

	public static boolean isGuest() {
		return getLoginUserName().length() == 0;
	}

	public static boolean isVisitor() {
		return isGuest();
	}

	public static boolean isGuestUser() {
		return isGuest();
	}

	public static boolean isAccountEmpty() {
		return isGuest();
	}

	public static boolean needsLogin() {
		return isGuest();
	}

	public static boolean isNotLoggedIn() {
		return isGuest();
	}

	public static boolean isLogin() {
		return !isGuest();
	}

	public static boolean isLoggedIn() {
		return !isGuest();
	}

	/** Watch-list cloud sync needs a signed-in user. */
	public static boolean isSyncDisabled() {
		return isGuest();
	}

	public static void setSignToken(String token) {
		put("sign_token", token);
	}

	public static String getLoginCode() {
		return get("sign_token");
	}

	public static void setBindAccount(String account) {
		put("bind_account", account);
	}

	/**
	 * The account the user's cloud list of user stocks is kept under: the bound fund account, else the fund account
	 * signed in to trading, else the phone.
	 */
	public static String getTradeAccount() {
		String account = get("bind_account");
		if (account.length() == 0) account = AccountLoginHelper.getLoginAccount("ptjy");
		return account.length() > 0 ? account : getLoginUserName();
	}

	public static String getBindPhone() {
		return get("bind_account").length() > 0 ? getLoginUserName() : "";
	}

	public static void setFriendID(String id) {
		put("friend_id", id);
	}

	/** The signed-in user's id on the app server (from the user info), else the phone; the warning services key on it. */
	public static String getUserId() {
		String id = TouguUserInfo.getUserId();
		return id != null && id.length() > 0 ? id : getLoginUserName();
	}

	/** The key the app server gave with the login, for its signed requests. */
	public static String getNoiseKey() {
		return get("sign_token");
	}

	public static void setOldUsername(String name) {
		put("old_username", name);
	}

	public static String getOldUserName() {
		return get("old_username");
	}

	public static void setOldUserPwd(String pwd) {
		put("old_userpwd", pwd);
	}

	public static String getOldVerifyCode() {
		return get("old_userpwd");
	}

	public static void setMessage(String msg) {
		message = msg;
	}

	public static String getMessage() {
		return message;
	}

	public static String getSystemVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}
}
