package com.fennovik.common.protocol.data;

import com.fennovik.common.protocol.d.PriceValue;

/**
 * A packed quote number (value, digits and unit in one int) under its other name: the same as
 * PriceValue.
 */
public class PackedNumber extends PriceValue {

	public PackedNumber() {
		super();
	}

	public PackedNumber(int packed) {
		super(packed);
	}
}
