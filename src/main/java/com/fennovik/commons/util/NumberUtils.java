package com.fennovik.commons.util;

/** Integer fields of quote rows; texts that do not parse give 0. */
public class NumberUtils {
	public static int toInt(Object s) {
		return MarketIdParser.parse(s);
	}
}
