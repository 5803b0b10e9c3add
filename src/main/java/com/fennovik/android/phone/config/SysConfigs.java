package com.fennovik.android.phone.config;

/** System settings the server sends at start-up (AppConfig's parameter list), read by name. */
public final class SysConfigs {
	private SysConfigs() {
	}

	/** The value of the named setting, or def when the server sent none. */
	public static String getString(String name, String def) {
		String v = AppConfig.getConfigValue(name);
		return v == null || v.length() == 0 ? def : v;
	}
}
