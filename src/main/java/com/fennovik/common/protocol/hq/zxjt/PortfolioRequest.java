package com.fennovik.common.protocol.hq.zxjt;

import com.fennovik.common.protocol.AProtocol;

/**
 * Uploads the watch list to the cloud (path + fund account).
 */
public class PortfolioRequest extends AProtocol {
	public String req_userId;
	public String req_userCategory;
	public String req_clientName;
	public String req_clientVersion;
	public Portfolio req_portfolio;

	public PortfolioRequest(String tag) {
		super(tag, true);
		isJson = true;
		subFunUrl = "/api/system/portfolio/upload/";
	}
}
