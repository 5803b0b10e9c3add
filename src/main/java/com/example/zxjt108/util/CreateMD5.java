/*
 * Helpers that MD5-hash data together with a key, and that percent-encode the non-ASCII characters
 * of a string as their UTF-8 bytes.
 */
package com.example.zxjt108.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CreateMD5 {

	/**
	 * 进行MD5加密
	 * @return md5
	 */
	public static byte[] getKeyedDigest(byte[] buffer,byte[] key) {
		byte[] md5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(buffer);
			// digest(key) feeds the key in after the buffer, so the hash covers the buffer
			// followed by the key; on NoSuchAlgorithmException the result stays null.
			md5 = md.digest(key);
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
		}
		return md5;
	}

	/**
	 * 进行加密
	 * @param str
	 * @param strKey
	 * @return 加密字符串
	 */
	public static String getKeyedDigest(String str, String strKey) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes("UTF8"));
			byte[] result = md.digest(strKey.getBytes("UTF8"));
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < result.length; i++) {
				// OR-ing with 0xFFFFFF00 forces an eight-digit hex string whose last two digits
				// are kept, so byte 0x0A becomes "0a" rather than "a"; the result is 32 lowercase
				// hex characters.
				hexString.append(Integer.toHexString(0xFF & result[i] | 0xFFFFFF00).substring(6));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when hashing or UTF-8 encoding fails.
		return null;
	}

	public static String toUtf8String(String s) {

		// Null and empty input both yield null, not an empty string.
		if (s == null || s.equals("")) {

			return null;
		}

		StringBuffer sb = new StringBuffer();
		try {
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c >= 0 && c <= 127) {

					sb.append(c);
				} else {
					byte[] b;
					b = Character.toString(c).getBytes("utf-8");

					for (int j = 0; j < b.length; j++) {
						// Java bytes are signed, so negative values get 256 added; for example é
						// encodes to bytes C3 A9 and appends "%C3%A9", and every such byte is 0x80
						// or above, giving two hex digits.
						int k = b[j];
						// 将得到的值进行转换
						if (k < 0)
							k += 256;
						// 链接字符串

						sb.append("%" + Integer.toHexString(k).toUpperCase());
					}
				}
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		// 返回转换后的字符串
		return sb.toString();
	}

}
