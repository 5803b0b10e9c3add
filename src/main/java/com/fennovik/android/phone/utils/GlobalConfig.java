package com.fennovik.android.phone.utils;

/** Addresses the start-up reply gives (set by AppConfig.initData): the advisory (tougu) server. */
public class GlobalConfig {
	public static String tgIp = "";
}
