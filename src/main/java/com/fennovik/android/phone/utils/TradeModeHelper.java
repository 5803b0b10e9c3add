package com.fennovik.android.phone.utils;

import android.content.Context;

import com.fennovik.common.android.resources.prefs.SharedPrefs;

/**
 * Settings the trading H5 module reads from the app (prefs kds_trade_login, see AccountLoginHelper): the signed-in
 * phone number and the quote refresh period in seconds.
 */
public class TradeModeHelper {
	protected final Context context;

	public TradeModeHelper(Context context) {
		this.context = context;
	}

	public void sendTelephoneToJYMode(String telephone) {
		SharedPrefs.put(AccountLoginHelper.PREFS, "telephone", telephone == null ? "" : telephone);
	}

	public void setHQRefreshOuttime(int seconds) {
		SharedPrefs.put(AccountLoginHelper.PREFS, "hq_refresh_seconds", seconds);
	}
}
