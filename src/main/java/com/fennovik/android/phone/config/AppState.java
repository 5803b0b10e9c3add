package com.fennovik.android.phone.config;

/**
 * Process-wide state read under its older name; the same values as AppConfig2.
 */
public class AppState {
	public static String DEVICE_ID = AppConfig2.DEVICE_ID;
	public static boolean isHkStock = false;
}
