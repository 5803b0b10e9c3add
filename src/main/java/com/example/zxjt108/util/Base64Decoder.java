package com.example.zxjt108.util;

import android.util.Base64;

public class Base64Decoder {
	/** Bytes of Base64 text (line breaks allowed). */
	public static byte[] decodeToBytes(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
