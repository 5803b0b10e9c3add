/*
 * isChinese scans the characters in order and stops at the first one in a listed Unicode block.
 * Null and empty text give false.
 */
package com.example.zxjt108.util;

public class Utility {
	/** True when the text holds at least one CJK ideograph. */
	public static boolean isChinese(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
			// Besides ideographs, CJK punctuation and fullwidth forms count, so a text whose only
			// such character is a fullwidth comma returns true.
			if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				return true;
			}
		}
		return false;
	}
}
