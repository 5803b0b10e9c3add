package com.fennovik.android.phone.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoding of account and device names for push aliases: encrypt gives the lower-case
 * hex MD5 of the UTF-8 text (32 characters of [0-9a-f], a valid JPush alias).
 */
public class EncryptUtils {
	private static final EncryptUtils INSTANCE = new EncryptUtils();

	public static EncryptUtils getInstance() {
		return INSTANCE;
	}

	public String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
