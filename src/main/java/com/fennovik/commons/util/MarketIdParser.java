package com.fennovik.commons.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Parses the numeric fields of quote rows (market ids, types, dates) and formats numbers for display with two
 * decimals. Fields that do not parse give 0.
 */
public class MarketIdParser {

	public static int parse(Object s) {
		if (s == null) return 0;
		String t = s.toString().trim();
		try {
			return Integer.parseInt(t);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(t);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	public static int parseInt(Object s) {
		return parse(s);
	}

	public static int parseMarketId(Object s) {
		return parse(s);
	}

	public static int parseNumber(Object s) {
		return parse(s);
	}

	public static int toInt(Object s) {
		return parse(s);
	}

	public static int getMarketId(Object s) {
		return parse(s);
	}

	/** yyyy-MM-dd, yyyy/MM/dd or yyyyMMdd as the int yyyyMMdd. */
	public static int toDateInt(String s) {
		return s == null ? 0 : parse(s.replaceAll("[^0-9]", ""));
	}

	public static boolean isNumeric(String s) {
		return s != null && s.trim().matches("[-+]?\\d+(\\.\\d+)?");
	}

	public static boolean isNumber(String s) {
		return isNumeric(s);
	}

	/** A stock code: digits only. */
	public static boolean isValidCode(String s) {
		return s != null && s.matches("\\d+");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isValidMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	public static String format(double v) {
		if (Double.isNaN(v) || Double.isInfinite(v)) return String.valueOf(v);
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String format(String s) {
		if (!isNumeric(s)) return s;
		return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatDecimal(double v) {
		return format(v);
	}

	public static String roundDecimal(double v) {
		return format(v);
	}

	/** A rise/fall rate: two decimals and a % sign. */
	public static String formatZdf(String s) {
		if (s == null) return "";
		String t = s.trim();
		if (t.endsWith("%")) return t;
		return isNumeric(t) ? format(t) + "%" : t;
	}
}
