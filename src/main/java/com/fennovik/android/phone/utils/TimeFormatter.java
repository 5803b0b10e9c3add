/*
 * Parses server time text into a Date, trying a digits-only epoch form and then three date
 * patterns, and renders it by a numeric format type. Text that parses in none of these ways comes
 * back unchanged, so callers show the raw input rather than an empty label.
 */
package com.fennovik.android.phone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of the times the servers send ("yyyy-MM-dd HH:mm:ss", or epoch milliseconds).
 * Format types: 0 "MM-dd HH:mm", 1 "yyyy-MM-dd HH:mm", 2 "HH:mm", 3 relative to now (刚刚, n分钟前,
 * n小时前, else "MM-dd HH:mm").
 */
public class TimeFormatter {
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	private static Date parse(String time) {
		if (time == null || time.trim().length() == 0) {
			return null;
		}
		String t = time.trim();
		// Ten or more digits are read as milliseconds since the epoch; shorter digit runs fall
		// through to the patterns.
		if (t.matches("\\d{10,}")) {
			return new Date(Long.parseLong(t));
		}
		// The longest pattern comes first because SimpleDateFormat.parse reads only a prefix, so
		// trying yyyy-MM-dd first would accept a full time and drop its hours.
		String[] patterns = { FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(t);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	public static String format(long millis, int type) {
		return format(new Date(millis), type);
	}

	public static String format(String time, int type) {
		Date d = parse(time);
		return d == null ? (time == null ? "" : time) : format(d, type);
	}

	private static String format(Date d, int type) {
		switch (type) {
		case 1:
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
		case 2:
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
		case 3:
			long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
			// Future times give negative minutes, skip every relative branch and end in the MM-dd
			// HH:mm form. Hours are truncated: e.g. 150 minutes ago gives 2小时前.
			if (minutes >= 0 && minutes < 1) {
				return "刚刚";
			} else if (minutes >= 0 && minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes >= 0 && minutes < 24 * 60) {
				return (minutes / 60) + "小时前";
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(d);
		default:
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(d);
		}
	}

	public static String formatTime(String time) {
		return format(time, 0);
	}

	public static String formatTime(String time, int type) {
		return format(time, type);
	}

	/** A day "yyyy-MM-dd" as "MM月dd日 星期X" (type 1 keeps the year: "yyyy年MM月dd日 星期X"). */
	public static String formatDate(String date, int type) {
		Date d = parse(date);
		if (d == null) {
			return date == null ? "" : date;
		}
		String pattern = type == 1 ? "yyyy年MM月dd日 EEEE" : "MM月dd日 EEEE";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
	}
}
