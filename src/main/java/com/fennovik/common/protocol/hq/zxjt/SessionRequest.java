/*
 * Downloads a Portfolio into resp_portfolio. It is the same type that PortfolioRequest uploads
 * through req_portfolio, so a downloaded list can be handed to it as is.
 */
package com.fennovik.common.protocol.hq.zxjt;

import com.fennovik.common.protocol.AProtocol;

/**
 * Downloads the cloud watch list (path + fund account).
 */
public class SessionRequest extends AProtocol {
	public String req_userId;
	public String req_userCategory;
	public String req_clientName;
	public String req_clientVersion;
	public Portfolio resp_portfolio;

	public SessionRequest(String tag) {
		super(tag, true);
		isJson = true;
		subFunUrl = "/api/system/portfolio/download/";
	}
}
