package com.fennovik.common.protocol.coder;

import java.nio.charset.StandardCharsets;

/**
 * Byte-level conversions of the binary quote formats: little-endian shorts and ints, strings in
 * UTF-8 that end at their first NUL byte (or at the end of their field or of the data).
 */
public final class ByteConverter {
	private ByteConverter() {
	}

	public static short getShort(byte[] data, int index) {
		int lo = index < data.length ? data[index] & 0xff : 0;
		int hi = index + 1 < data.length ? data[index + 1] & 0xff : 0;
		return (short) (lo | (hi << 8));
	}

	public static int getInt(byte[] data, int index) {
		int v = 0;
		for (int i = 3; i >= 0; i--) {
			v = (v << 8) | (index + i < data.length ? data[index + i] & 0xff : 0);
		}
		return v;
	}

	/** Length of the string at index including its NUL terminator (or up to the end of data). */
	public static int getStringLength(byte[] data, int index) {
		int i = index;
		while (i < data.length && data[i] != 0) {
			i++;
		}
		return i < data.length ? i - index + 1 : i - index;
	}

	/** Length of the NUL-terminated string at index, without its terminator. */
	public static int getShortStringLength(byte[] data, int index) {
		int i = index;
		while (i < data.length && data[i] != 0) {
			i++;
		}
		return i - index;
	}

	/** The text of the len-byte field at index, up to its first NUL. */
	public static String getString(byte[] data, int index, int len) {
		int end = Math.min(data.length, index + len);
		int i = index;
		while (i < end && data[i] != 0) {
			i++;
		}
		return i <= index ? "" : new String(data, index, i - index, StandardCharsets.UTF_8);
	}

	/** As getString; fields of (Chinese) names. */
	public static String getCharString(byte[] data, int index, int len) {
		return getString(data, index, len);
	}

	public static byte[] shortToBytes(short v) {
		return new byte[] { (byte) v, (byte) (v >> 8) };
	}

	public static byte[] intToBytes(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}
}
