package com.fennovik.commons.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String and number-text helpers. Number texts that do not parse count as 0.
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0 || "null".equals(s.toString());
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** null as "" and surrounding blanks removed. */
	public static String clean(String s) {
		return s == null ? "" : s.trim();
	}

	/** Text for a list line: line breaks and runs of blanks become one blank. */
	public static String formatText(String s) {
		return s == null ? "" : s.replaceAll("[\\r\\n\\t]+", " ").replaceAll(" {2,}", " ").trim();
	}

	/** The note stored with a stock: its name, "" when none. */
	public static String getNote(String s) {
		return s == null ? "" : s.trim();
	}

	private static BigDecimal dec(Object s) {
		if (s == null) return BigDecimal.ZERO;
		String t = s.toString().trim().replace(",", "").replace("%", "");
		if (t.startsWith("+")) t = t.substring(1);
		try {
			return new BigDecimal(t);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static int toInt(Object s) {
		return dec(s).intValue();
	}

	public static int parseInt(Object s) {
		return toInt(s);
	}

	public static long parseLong(Object s) {
		return dec(s).longValue();
	}

	public static float toFloat(Object s) {
		return dec(s).floatValue();
	}

	public static float parseFloat(Object s) {
		return toFloat(s);
	}

	public static float parseNumber(Object s) {
		return toFloat(s);
	}

	public static double toNumber(Object s) {
		return dec(s).doubleValue();
	}

	/** -1, 0 or 1 as the number a is below, equal to or above b. */
	public static int compare(String a, String b) {
		return Integer.signum(dec(a).compareTo(dec(b)));
	}

	public static String add(String a, String b) {
		return dec(a).add(dec(b)).stripTrailingZeros().toPlainString();
	}

	public static String subtract(String a, String b) {
		return dec(a).subtract(dec(b)).stripTrailingZeros().toPlainString();
	}

	public static String multiply(String a, String b) {
		return dec(a).multiply(dec(b)).stripTrailingZeros().toPlainString();
	}

	public static String divide(String a, String b) {
		BigDecimal d = dec(b);
		if (d.signum() == 0) return "0";
		return dec(a).divide(d, 4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** Two decimals. */
	public static String formatDecimal(String s) {
		return dec(s).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String format(String s) {
		return formatDecimal(s);
	}

	/** Large amounts with the units 万 (1e4) and 亿 (1e8), two decimals. */
	public static String formatNumber(String s) {
		BigDecimal v = dec(s);
		BigDecimal abs = v.abs();
		if (abs.compareTo(new BigDecimal("100000000")) >= 0) {
			return v.divide(new BigDecimal("100000000"), 2, RoundingMode.HALF_UP).toPlainString() + "亿";
		}
		if (abs.compareTo(new BigDecimal("10000")) >= 0) {
			return v.divide(new BigDecimal("10000"), 2, RoundingMode.HALF_UP).toPlainString() + "万";
		}
		return v.stripTrailingZeros().scale() <= 0 ? v.setScale(0, RoundingMode.HALF_UP).toPlainString()
				: v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** A JPush tag or alias: letters, digits, _ and the characters @!#$&*+=.| only. */
	public static boolean isValidTagAlias(String s) {
		return s != null && s.matches("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");
	}
}
