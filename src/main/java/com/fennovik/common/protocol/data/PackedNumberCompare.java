/*
 * A class of static members only, which passes the comparison of two PriceValue numbers on to
 * DecimalMath.compare.
 */
package com.fennovik.common.protocol.data;

import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;

/** Compares two packed numbers: -1, 0 or 1 (DecimalMath.compare). */
public final class PackedNumberCompare {
	/**
	 * Private, so the class is never instantiated.
	 */
	private PackedNumberCompare() {
	}

	public static int compare(PriceValue a, PriceValue b) {
		return DecimalMath.compare(a, b);
	}
}
