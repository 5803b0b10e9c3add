package com.fennovik.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the app.
 */
public class DateUtil {
	public static final String SDF_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String SDF_YYYYMMDD = "yyyyMMdd";
	public static final String SDF_FULL = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatDate(Date date) {
		return new SimpleDateFormat(SDF_FULL, Locale.CHINA).format(date);
	}

	/** yyyyMMddHHmmss, e.g. for file names. */
	public static String format(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date);
	}

	/** HH:mm of a time given as HHmm, HHmmss or a longer digit text; other texts stay as given. */
	public static String formatTime(String time) {
		if (time == null) return "";
		String t = time.trim();
		if (!t.matches("\\d{3,6}")) return t;
		if (t.length() == 3 || t.length() == 5) t = "0" + t;
		return t.substring(0, 2) + ":" + t.substring(2, 4);
	}

	public static String formatTime(Date date) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}

	public static String formatTime(long millis) {
		return formatTime(new Date(millis));
	}

	/** null when the text does not match the pattern. */
	public static Date parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/** yyyy-MM-dd, yyyyMMdd or yyyy/MM/dd; null when none matches. */
	public static Date parseDate(String text) {
		if (text == null) return null;
		return parse(SDF_YYYYMMDD, text.trim().replaceAll("[-/]", ""));
	}
}
