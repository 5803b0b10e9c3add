/*
 * Null-passing wrappers of android.util.Base64: a null input returns null, encoding uses NO_WRAP
 * (strings as UTF-8), and decoding uses DEFAULT unless flags are given.
 */
package com.fennovik.commons.util;

import android.util.Base64;

/** Base64 texts (android.util.Base64, no line breaks unless flags say so). */
public class Base64Util {
	public static String encode(byte[] data) {
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String encode(String s) {
		return s == null ? null : encode(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static byte[] decode(String s) {
		return s == null ? null : Base64.decode(s, Base64.DEFAULT);
	}

	public static byte[] decode(String s, int flags) {
		return s == null ? null : Base64.decode(s, flags);
	}
}
