package kds.szkingdom.android.phone.util;

/**
 * Field texts of quotes.
 */
public class QuotesFieldUtils {

	/** Market id of the Hong Kong market, where volumes are counted in shares. */
	public static final int MARKET_HK = 3;

	/** Unit of a volume: 股 (shares) in Hong Kong, 手 (lots of 100) elsewhere. */
	public static String getStockVolumeUnit(int marketId) {
		return marketId == MARKET_HK ? "股" : "手";
	}
}
