package com.fennovik.android.phone.config;

/**
 * Process-wide state under its older name: AppConfig2's device id, and its own Hong Kong screen flag.
 */
public class AppState {
	public static String DEVICE_ID = AppConfig2.DEVICE_ID;
	public static boolean isHkStock = false;
}
