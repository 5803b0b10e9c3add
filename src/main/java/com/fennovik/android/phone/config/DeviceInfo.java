package com.fennovik.android.phone.config;

/**
 * The device's identity as the app reports it. IMEI is the device id the JPush alias of the
 * "hezhanggui" mode is built from; nothing in the app sets it, so it stays empty.
 */
public class DeviceInfo {
	public static String IMEI = "";
}
