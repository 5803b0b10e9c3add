package kds.szkingdom.commons.android.h5download;

import android.content.Context;

import com.fennovik.common.android.resources.prefs.SharedPrefs;

/** The trading H5 package in use: its version (kds_configs H5_VERSION), "" while the shipped pages are used. */
public class H5Info {
	public static String getCurrVersion(Context context) {
		return SharedPrefs.get("kds_configs", "H5_VERSION", "");
	}

	static void setCurrVersion(String version) {
		SharedPrefs.put("kds_configs", "H5_VERSION", version == null ? "" : version);
	}
}
