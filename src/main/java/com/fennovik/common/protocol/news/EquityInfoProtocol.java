/*
 * Reply holder used by NewsProtocolRequest.requestBonusDetail, which swaps its empty subFunUrl for
 * the bonus detail prefix plus the file name.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 dividend/equity detail as JSON.
 */
public class EquityInfoProtocol extends AProtocol {
	public String resp_zgb;
	public String resp_ltag;
	public String resp_gdrs;
	public String resp_rjcg;
	public String resp_news;

	public EquityInfoProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
