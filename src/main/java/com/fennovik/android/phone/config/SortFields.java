package com.fennovik.android.phone.config;

import com.fennovik.android.phone.hq.HQSortFields;

/** Sort field of each column of the quote tables (the same order as HQSortFields). */
public final class SortFields {
	private SortFields() {
	}

	public static int[] getFieldIds() {
		return HQSortFields.getPxFieldIds();
	}
}
