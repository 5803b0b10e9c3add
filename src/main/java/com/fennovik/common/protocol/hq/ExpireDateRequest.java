/*
 * Holds the option T-quote of one expiry date. The call columns use the C_ prefix and the put
 * columns the P_ prefix, and they sit beside ExercisePrice. The underlying's name, code, price and
 * change are kept as single strings. Nothing is set here apart from the JSON flag.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Option T-quote of one expiry date (JSON array reply, OptionQuoteCoder); the caller gives the path.
 */
public class ExpireDateRequest extends AProtocol {
	/**
	 * The codes and markets of the options are two-dimensional arrays, unlike the one-dimensional
	 * quote columns below.
	 */
	public String[][] P_stock_code;
	public String[][] C_stock_code;
	public String[][] P_stock_market;
	public String[][] C_stock_market;
	public String stock_name;
	public String stock_code;
	public String cur_price;
	public String change_percent;
	public String[] C_TotalLongPosition;
	/**
	 * Prices and volumes are kept as String, unlike the int columns of CodeListRequest.
	 */
	public String[] C_buy_1_price;
	public String[] C_buy_1_volume;
	public String[] C_change_percent;
	public String[] C_cur_price;
	public String[] C_sell_1_price;
	public String[] C_sell_1_volume;
	public String[] C_total_volume;
	public String[] C_last_close_price;
	public String[] P_TotalLongPosition;
	public String[] P_buy_1_price;
	public String[] P_buy_1_volume;
	public String[] P_change_percent;
	public String[] P_cur_price;
	public String[] P_sell_1_price;
	public String[] P_sell_1_volume;
	public String[] P_total_volume;
	public String[] P_last_close_price;
	public String[] ExercisePrice;
	public int req_wCount;
	public int ExpireDate_wCount;
	public int ExpireDate_index;

	public ExpireDateRequest(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
