package com.fennovik.commons.util;

/** Mainland mobile numbers: 11 digits, 1 then 3-9. */
public class MobilePhoneUtils {
	public static boolean isMobileNumber(String s) {
		return s != null && s.trim().matches("1[3-9]\\d{9}");
	}
}
