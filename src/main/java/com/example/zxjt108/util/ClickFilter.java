/*
 * Rate-limits clicks app-wide: isFastDoubleClick returns true for any call within 5000 ms of the
 * last accepted one, and only accepted calls restart the window. For example, a call accepted at 0
 * ms makes a call at 3000 ms return true and a call at 6000 ms return false.
 */
package com.example.zxjt108.util;

/**
 * 防双击事件
 */
public class ClickFilter {

	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The first call is accepted because lastClickTime starts at 0. A call in the same
		// millisecond (difference 0) or after the clock steps backward is also accepted.
		if (0 < timeD && timeD < 5000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
