package com.fennovik.common.protocol;

/**
 * Quote helpers shared by the protocol callers.
 */
public final class ProtocolUtils {
	/** Main types of a security (the chart and detail screens branch on them). */
	public static final int MAIN_TYPE_STOCK = 0;
	public static final int MAIN_TYPE_INDEX = 1;
	public static final int MAIN_TYPE_OPTION = 8;
	public static final int MAIN_TYPE_HK = 9;

	/** Markets of HK stocks (main board, SH/SZ connect) and of stock options. */
	private static final int MARKET_HK = 5;
	private static final int MARKET_SH_HK_CONNECT = 32;
	private static final int MARKET_SZ_HK_CONNECT = 33;
	private static final int MARKET_OPTION = 9;

	private ProtocolUtils() {
	}

	/** The main type of a security from its market and quote type (type 0: index). */
	public static int getMainType(int marketId, int type) {
		if (marketId == MARKET_OPTION) {
			return MAIN_TYPE_OPTION;
		}
		if (type == 0) {
			return MAIN_TYPE_INDEX;
		}
		if (marketId == MARKET_HK || marketId == MARKET_SH_HK_CONNECT || marketId == MARKET_SZ_HK_CONNECT) {
			return MAIN_TYPE_HK;
		}
		return MAIN_TYPE_STOCK;
	}
}
