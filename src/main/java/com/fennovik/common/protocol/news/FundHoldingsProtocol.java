/*
 * Reply holder used by NewsProtocolRequest.requestFundHoldings; its empty subFunUrl is replaced
 * there by the fund-holdings prefix plus the file name.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 fund holdings as JSON.
 */
public class FundHoldingsProtocol extends AProtocol {
	public String resp_news;
	public int resp_count;
	public String[] resp_jjmc;
	public String[] resp_zgbl;
	public String[] resp_cgbd;

	public FundHoldingsProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
