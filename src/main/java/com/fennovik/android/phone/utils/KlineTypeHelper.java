package com.fennovik.android.phone.utils;

import com.fennovik.common.protocol.d.PriceValue;

/**
 * The stock detail's chart state shared by the portrait and landscape screens (chart type: 0 =
 * minute chart, else a K-line type of KLineView.klTypes; period tab, indicator and price
 * adjustment), and the K-line series maths the chart needs (moving averages, extremes).
 */
public class KlineTypeHelper {

	private static short klineType = 0;
	private static int cycleType = 0;
	private static int techIndex = 0;
	private static int fuQuanIndex = 0;

	public static short getKlineType() {
		return klineType;
	}

	public static short getCurrentKlineType() {
		return klineType;
	}

	public static void setKlineType(short type) {
		klineType = type;
	}

	public static void setCycleType(int type) {
		cycleType = type;
	}

	public static int getCycleType() {
		return cycleType;
	}

	public static void setKlineTechIndex(int index) {
		techIndex = index;
	}

	public static int getKlineTechIndex() {
		return techIndex;
	}

	/** The indicator the K-line shows (same as getKlineTechIndex). */
	public static int getTechChangeIndex() {
		return techIndex;
	}

	public static void setKlineFuQuanIndex(int index) {
		fuQuanIndex = index;
	}

	public static int getKlineFuQuanIndex() {
		return fuQuanIndex;
	}

	/** Back to the minute chart with the first period and indicator (a new stock detail). */
	public static void reset() {
		klineType = 0;
		cycleType = 0;
		techIndex = 0;
	}

	/** Forgets the state when the charts close. */
	public static void release() {
		reset();
		fuQuanIndex = 0;
	}

	/**
	 * Moving averages of the packed closes, one row per period of maDays (a row is null where the
	 * period is 0 or there are no closes); value i averages the closes i-days+1..i (fewer at the
	 * start). The given MA arrays are reused when they have the closes' length.
	 */
	public static int[][] calcMaLines(int[] maDays, int[] closes, int[] ma1, int[] ma2, int[] ma3, int[] ma4,
			int[] ma5) {
		int[][] given = { ma1, ma2, ma3, ma4, ma5 };
		int[][] out = new int[5][];
		if (closes == null || maDays == null) {
			return out;
		}
		PriceValue pv = new PriceValue();
		for (int k = 0; k < 5 && k < maDays.length; k++) {
			int days = maDays[k];
			if (days <= 0) {
				continue;
			}
			int[] row = given[k] != null && given[k].length == closes.length ? given[k] : new int[closes.length];
			long sum = 0;
			int digit = 0;
			int unit = 0;
			long[] values = new long[closes.length];
			for (int i = 0; i < closes.length; i++) {
				pv.setValue(closes[i]);
				digit = pv.nDigit;
				unit = pv.nUnit;
				values[i] = pv.nValue;
				sum += values[i];
				if (i >= days) {
					sum -= values[i - days];
				}
				int n = Math.min(i + 1, days);
				row[i] = PriceValue.pack((int) Math.round((double) sum / n), digit, unit);
			}
			out[k] = row;
		}
		return out;
	}

	/** Highest packed price of bars start..end. */
	public static PriceValue getMaxPrice(int start, int end, int[] highs) {
		PriceValue max = null;
		if (highs == null) {
			return new PriceValue();
		}
		for (int i = Math.max(0, start); i <= end && i < highs.length; i++) {
			PriceValue v = new PriceValue(highs[i]);
			if (max == null || PriceValue.compare(v, max) > 0) {
				max = v;
			}
		}
		return max == null ? new PriceValue() : max;
	}

	/** Lowest packed price from bar start to the last bar. */
	public static PriceValue getMinPrice(int start, int[] lows) {
		PriceValue min = null;
		if (lows == null) {
			return new PriceValue();
		}
		for (int i = Math.max(0, start); i < lows.length; i++) {
			PriceValue v = new PriceValue(lows[i]);
			if (min == null || PriceValue.compare(v, min) < 0) {
				min = v;
			}
		}
		return min == null ? new PriceValue() : min;
	}

	/** Largest packed volume of bars from..to. */
	public static PriceValue findMaxVolume(int from, int to, int[] volumes) {
		return getMaxPrice(from, to, volumes);
	}
}
