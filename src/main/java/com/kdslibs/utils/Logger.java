/*
 * Writes debug and error lines to logcat. String.valueOf turns a null message into the text
 * "null".
 */
package com.kdslibs.utils;

import android.util.Log;

/** Library log: writes to logcat. */
public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
