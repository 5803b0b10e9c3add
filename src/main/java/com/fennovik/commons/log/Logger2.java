/*
 * Static log front over android.util.Log. Each call turns the message into text with
 * String.valueOf, so a null message logs as "null". Debug and verbose output pass through isDebug,
 * while info, warn and error always write. The short names (d, log, logDebug, trace, i, w, e) only
 * forward to these.
 */
package com.fennovik.commons.log;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.fennovik.common.android.resources.AppContextHolder;

/**
 * The app's log: tag and message to android.util.Log. Debug output is on when the installed app is debuggable.
 */
public class Logger2 {

	/**
	 * Reads the FLAG_DEBUGGABLE bit of the app's ApplicationInfo on every call, not cached; any
	 * exception while getting the context or its info gives false, so debug output stays off.
	 */
	public static boolean isDebug() {
		try {
			ApplicationInfo ai = AppContextHolder.getContext().getApplicationInfo();
			return (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isEnabled() {
		return isDebug();
	}

	public static boolean isDebugEnabled() {
		return isDebug();
	}

	private static String s(Object msg) {
		return String.valueOf(msg);
	}

	public static void debug(String tag, Object msg) {
		if (isDebug()) Log.d(tag, s(msg));
	}

	/**
	 * Messages without a tag go under "Logger".
	 */
	public static void debug(Object msg) {
		debug("Logger", msg);
	}

	public static void d(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void log(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void log(Object msg) {
		debug("Logger", msg);
	}

	public static void logDebug(String tag, Object msg) {
		debug(tag, msg);
	}

	public static void verbose(String tag, Object msg) {
		if (isDebug()) Log.v(tag, s(msg));
	}

	public static void trace(String tag, Object msg) {
		verbose(tag, msg);
	}

	/**
	 * Not gated by isDebug, so it writes in release builds too.
	 */
	public static void info(String tag, Object msg) {
		Log.i(tag, s(msg));
	}

	public static void info(Object msg) {
		info("Logger", msg);
	}

	public static void i(String tag, Object msg) {
		info(tag, msg);
	}

	public static void logInfo(String tag, Object msg) {
		info(tag, msg);
	}

	public static void warn(String tag, Object msg) {
		Log.w(tag, s(msg));
	}

	public static void w(String tag, Object msg) {
		warn(tag, msg);
	}

	public static void error(String tag, Object msg) {
		Log.e(tag, s(msg));
	}

	public static void error(String tag, Object msg, Throwable t) {
		Log.e(tag, s(msg), t);
	}

	public static void e(String tag, Object msg) {
		error(tag, msg);
	}
}
