package com.fennovik.commons.util;

/** Clock of the app. */
public class TimeUtil {
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
