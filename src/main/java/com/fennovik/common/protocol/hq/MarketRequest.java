package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Markets the quote server serves (GET with ?market= for a filter).
 */
public class MarketRequest extends AProtocol {
	public String req_market;
	public String resp_lastAmount;
	public int[] resp_wCount_array;
	/** Time the quota figures were updated. */
	public String resp_updateTime;
	/** Trading-day note of the quota. */
	public String resp_tradeMessage;
	/** Update time as of the trading day. */
	public String resp_tradeDayUpdateTime;

	public MarketRequest(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/quote/market";
	}

	public String getUpdateTime() {
		return resp_updateTime;
	}

	public String getTradeMessage() {
		return resp_tradeMessage;
	}

	public String getTradeDayUpdateTime() {
		return resp_tradeDayUpdateTime;
	}
}
