package com.fennovik.android.phone.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fennovik.common.protocol.d.PriceValue;

/**
 * Formatting of the chart labels: changes against a reference price, times and dates.
 */
public class TimeUtils {

	/** Percentage by which value differs from base, e.g. base 10.00, value 11.00 -> "10.00%". */
	public static String formatChange(PriceValue base, PriceValue value) {
		return formatChangeFrom(base, value.floatValue());
	}

	/** Percentage by which value differs from base; "---" when base is 0. */
	public static String formatChangeFrom(PriceValue base, float value) {
		float b = base.floatValue();
		if (b == 0) {
			return "---";
		}
		return String.format("%.2f%%", (value - b) * 100f / b);
	}

	/** X of the first and of the last point of the minute chart's price line (set by MinuteView). */
	public static float fenshiFirstPositionX;
	public static float fenshiLastPositionX;

	/** Change of value against base in percent, signed, e.g. "+1.25%"; "0.00%" when base is 0. */
	public static String formatPercent(PriceValue base, PriceValue value) {
		float b = base.floatValue();
		if (b == 0) {
			return "0.00%";
		}
		return String.format("%+.2f%%", (value.floatValue() - b) * 100f / b);
	}

	/** A time HHmmss or HHmm, or the time of a date-time MMddHHmmss, as "HH:mm". */
	public static String formatTime(int time) {
		int hhmm = time > 9999 ? time / 100 % 10000 : time;
		return String.format("%02d:%02d", hhmm / 100, hhmm % 100);
	}

	public static String formatTime(String time) {
		try {
			return formatTime(Integer.parseInt(time.trim()));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** A date yyyyMMdd as "yyyy-MM-dd", the date of a date-time MMddHHmmss as "MM-dd" (other text as it is). */
	public static String formatDate(String date) {
		if (date != null && date.length() == 10) {
			return date.substring(0, 2) + "-" + date.substring(2, 4);
		}
		if (date == null || date.length() != 8) {
			return date == null ? "" : date;
		}
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** A date-time MMddHHmmss or yyyyMMddHHmmss as "MM-dd HH:mm"; a plain time as "HH:mm". */
	public static String formatDateTime(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		String s = dateTime.trim();
		if (s.length() >= 10) {
			String t = s.substring(s.length() - 10);
			return t.substring(0, 2) + "-" + t.substring(2, 4) + " " + t.substring(4, 6) + ":" + t.substring(6, 8);
		}
		return formatTime(s);
	}

	/** Points (x0, y0, x1, y1) of a horizontal grid line at y from x across rect. */
	public static float[] buildGridLines(int x, int y, Rect rect, boolean horizontal) {
		if (horizontal) {
			return new float[] { x, y, rect.right, y };
		}
		return new float[] { x, rect.top, x, rect.bottom };
	}

	/** A label left-aligned at x, centred on y. */
	public static void drawLeftLabel(String text, Canvas canvas, float y, float x, Paint paint) {
		canvas.drawText(text, x, y + paint.getTextSize() / 3, paint);
	}

	/** A label right-aligned at x, centred on y. */
	public static void drawRightLabel(String text, Canvas canvas, float y, float x, Paint paint) {
		canvas.drawText(text, x - paint.measureText(text), y + paint.getTextSize() / 3, paint);
	}
}
