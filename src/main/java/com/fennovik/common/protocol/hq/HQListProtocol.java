package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Quote list of a market (global indices, futures).
 */
public class HQListProtocol extends AProtocol {
	public int resp_wCount;

	public HQListProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/quote/hqList";
	}
}
