/*
 * Reply holder of requestUrlTaggedAlt, the one request in NewsProtocolRequest sent to server 205.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * New-share (IPO) calendar as JSON.
 */
public class IpoProtocol extends AProtocol {
	public String resp_ipo;

	public IpoProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
