package com.fennovik.android.phone.config;

import android.content.Context;

import com.fennovik.common.android.resources.prefs.SharedPrefs;

import java.io.File;

import kds.szkingdom.commons.android.h5download.H5downloader;

/**
 * Where the trading H5 pages are loaded from: a test address set in the settings (kds_configs Test_tradeUrl), else
 * the unpacked package of the downloaded zip (kds_configs JIAO_YI_H5_ZIP_PATH, see H5downloader), else the pages shipped in assets.
 */
public class PageRefresher {
	private static final String PREFS = "kds_configs";
	private static String baseUrl;

	public static String getTradeTestUrl() {
		return SharedPrefs.get(PREFS, "Test_tradeUrl", "");
	}

	public static void setTradeTestUrl(String url) {
		SharedPrefs.put(PREFS, "Test_tradeUrl", url == null ? "" : url);
		baseUrl = null;
	}

	public static String getTestUrl() {
		return getTradeTestUrl();
	}

	/** Chooses the pages' base again (after a download or a setting change). */
	public static synchronized void refresh(Context context) {
		String test = getTradeTestUrl();
		if (test.length() > 0) {
			baseUrl = test.endsWith("/") ? test.substring(0, test.length() - 1) : test;
			return;
		}
		String zip = SharedPrefs.get(PREFS, "JIAO_YI_H5_ZIP_PATH", "");
		if (zip.length() > 0 && new File(H5downloader.unzipDirOf(zip)).isDirectory()) {
			baseUrl = "file://" + H5downloader.unzipDirOf(zip);
		} else {
			baseUrl = "file:///android_asset";
		}
	}

	public static void initPages(Context context) {
		refresh(context);
	}

	public static void resetEnable(Context context) {
		refresh(context);
	}

	public static String getBaseUrl() {
		if (baseUrl == null) refresh(null);
		return baseUrl;
	}

	public static String getPageUrl(Context context, String path) {
		return getBaseUrl() + path;
	}

	public static String resolveUrl(Context context, String path) {
		return getPageUrl(context, path);
	}

	public static String getResourcePath(Context context, String path) {
		return getPageUrl(context, path);
	}

	public static String buildUrl(Context context, String path) {
		return getPageUrl(context, path);
	}

	public static String buildPageUrl(Context context, String path) {
		return getPageUrl(context, path);
	}

	public static String getFullUrl(Context context, String path) {
		return getPageUrl(context, path);
	}
}
