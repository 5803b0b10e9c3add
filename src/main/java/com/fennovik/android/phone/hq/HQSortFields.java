package com.fennovik.android.phone.hq;

/**
 * Sort field of each column of the quote lists, by column: name (code), latest, change %, change,
 * volume, open, high, low, previous close, amount, P/E, turnover.
 */
public final class HQSortFields {
	private static final int[] PX_FIELD_IDS = { 0, 5, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10 };

	private HQSortFields() {
	}

	public static int[] getPxFieldIds() {
		return PX_FIELD_IDS.clone();
	}
}
