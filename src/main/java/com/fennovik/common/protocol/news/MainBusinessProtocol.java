/*
 * Reply holder used by NewsProtocolRequest.requestMainBusiness; its resp_* fields are named as in
 * BonusPlanProtocol, and its path comes from the request builder.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 main business as JSON.
 */
public class MainBusinessProtocol extends AProtocol {
	public String resp_news;
	public int resp_count;
	public String[] resp_ywmc;
	public String[] resp_ywsr;
	public String[] resp_fhnd;
	public String[] resp_fhfa;
	public String[] resp_cqrq;

	public MainBusinessProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
