package kds.szkingdom.android.phone.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;

/**
 * Text and cursor painting shared by the K-line panels: the indicator scale labels beside the
 * indicator chart, the indicator title line, the cross line and the date labels.
 */
public class KCustomlineUtils {

	public static final float CROSS_LINE_STORKE_WIDTH = 1.5f;

	/** Colours of the three values of an indicator title (after the name). */
	public static final int[] TECH_COLORS = { 0xffe0a800, 0xff2f7ad9, 0xffc2185b };

	private static int textColor = Color.BLACK;

	public static void setTextColor(int color) {
		textColor = color;
	}

	private static Paint textPaint(Rect rect) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(textColor);
		p.setTextSize(KCommonKlineField.Kline_leftPriceTextSize * 0.8f);
		return p;
	}

	/** Label x: inside the chart at its left edge, or to the left of it when priceOutside. */
	private static float labelX(Rect rect, Paint p, String s, boolean priceOutside) {
		return priceOutside ? rect.left - p.measureText(s) - 2 : rect.left + 2;
	}

	/** Maximum volume of the visible bars at the top of the volume chart. */
	public static void drawVOLText(Canvas canvas, Rect rect, int[] vols, int startIndex, int count,
			boolean priceOutside) {
		if (vols == null || vols.length == 0) {
			return;
		}
		int end = Math.min(vols.length, startIndex + count);
		int max = 0;
		for (int i = Math.max(0, startIndex); i < end; i++) {
			max = Math.max(max, vols[i]);
		}
		Paint p = textPaint(rect);
		String s = new PriceValue().setValue(max).toString();
		canvas.drawText(s, labelX(rect, p, s, priceOutside), rect.top + p.getTextSize(), p);
	}

	/** The indicator's maximum at the top and minimum at the bottom of its chart. */
	public static void drawText_Two(Canvas canvas, Rect rect, PriceValue max, PriceValue min, int startIndex,
			boolean priceOutside) {
		drawText_One(canvas, rect, max, startIndex, priceOutside);
		if (min == null) {
			return;
		}
		Paint p = textPaint(rect);
		String s = min.toString();
		canvas.drawText(s, labelX(rect, p, s, priceOutside), rect.bottom - 2, p);
	}

	/** The indicator's maximum at the top of its chart. */
	public static void drawText_One(Canvas canvas, Rect rect, PriceValue max, int startIndex, boolean priceOutside) {
		if (max == null) {
			return;
		}
		Paint p = textPaint(rect);
		String s = max.toString();
		canvas.drawText(s, labelX(rect, p, s, priceOutside), rect.top + p.getTextSize(), p);
	}

	/** MACD: maximum, zero line value and minimum. */
	public static void drawMACDText(Canvas canvas, Rect rect, PriceValue max, PriceValue min, int startIndex,
			boolean priceOutside) {
		drawText_Two(canvas, rect, max, min, startIndex, priceOutside);
		Paint p = textPaint(rect);
		String s = "0";
		canvas.drawText(s, labelX(rect, p, s, priceOutside), rect.centerY() + p.getTextSize() / 2, p);
	}

	/** Indicator title: its name (names[index], e.g. "MACD(12,26,9)") in the title row. */
	public static void drawTechTypeText_sp(Canvas canvas, String[] names, Rect rect, int index, boolean landscape) {
		if (names == null || index < 0 || index >= names.length) {
			return;
		}
		Paint p = textPaint(rect);
		canvas.drawText(names[index], rect.left + 4, rect.centerY() + p.getTextSize() / 3, p);
	}

	/** Indicator title with the cursor's values, each value in its own colour. */
	public static void drawTechTypeText_sp2(Canvas canvas, String[] values, Rect rect, int index, boolean landscape) {
		if (values == null) {
			return;
		}
		Paint p = textPaint(rect);
		float x = rect.left + 4;
		float y = rect.centerY() + p.getTextSize() / 3;
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null || values[i].length() == 0) {
				continue;
			}
			p.setColor(TECH_COLORS[i % TECH_COLORS.length]);
			canvas.drawText(values[i], x, y, p);
			x += p.measureText(values[i]) + 6;
		}
	}

	/**
	 * The cursor's cross: a vertical line through the bar at x over the K-line and indicator
	 * charts, and a horizontal line at the bar's close, coloured by the close against the
	 * reference price.
	 */
	public static void drawCrossLine(Canvas canvas, float x, PriceValue refPrice, int cursorIndex, int[] closes,
			int dataLength, PriceValue maxPrice, PriceValue minPrice, Rect klineRect, Rect priceRect, Rect techRect,
			float eventX, float eventY, boolean needPaintCursor) {
		if (!needPaintCursor || closes == null || cursorIndex < 0 || cursorIndex >= closes.length) {
			return;
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(CROSS_LINE_STORKE_WIDTH);
		p.setColor(textColor);
		canvas.drawLine(x, klineRect.top, x, klineRect.bottom, p);
		if (techRect != null) {
			canvas.drawLine(x, techRect.top, x, techRect.bottom, p);
		}
		if (maxPrice == null || minPrice == null || priceRect == null) {
			return;
		}
		PriceValue close = new PriceValue().setValue(closes[cursorIndex]);
		PriceValue max = new PriceValue(maxPrice);
		PriceValue min = new PriceValue(minPrice);
		float range = max.floatValue() - min.floatValue();
		float y = range <= 0 ? priceRect.centerY()
				: priceRect.bottom - (close.floatValue() - min.floatValue()) * priceRect.height() / range;
		canvas.drawLine(klineRect.left, y, klineRect.right, y, p);
		Paint t = textPaint(klineRect);
		int cmp = refPrice == null ? 0 : DecimalMath.compare(close, refPrice);
		t.setColor(cmp > 0 ? 0xffe83b3b : cmp < 0 ? 0xff1ca049 : textColor);
		canvas.drawText(close.toString(), klineRect.left + 2, y - 2, t);
	}

	/**
	 * Date of the cursor's bar: yyyy-MM-dd for day, week and month bars; with HH:mm for minute
	 * bars (K-line types whose high byte is 1).
	 */
	public static String formatDate(int date, int time, short klineType) {
		String d = String.format("%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
		if ((klineType >> 8) == 1) {
			int hhmm = time > 9999 ? time / 100 : time;
			return d + " " + String.format("%02d:%02d", hhmm / 100, hhmm % 100);
		}
		return d;
	}

	/** Date label under the K-line: yyyy/MM for day bars and longer, MM/dd HH:mm for minute bars. */
	public static String formatDateToYearMonth(int date, int time, short klineType) {
		if ((klineType >> 8) == 1) {
			int hhmm = time > 9999 ? time / 100 : time;
			return String.format("%02d/%02d %02d:%02d", date / 100 % 100, date % 100, hhmm / 100, hhmm % 100);
		}
		return String.format("%04d/%02d", date / 10000, date / 100 % 100);
	}
}
