/*
 * Though named a response, it is also the request: createPortfolio fills its req_* fields, and the
 * reply's error fields and resp_GroupID land in this same object.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;
import java.util.List;

/**
 * Creates an advisory portfolio with its first positions.
 */
public class CreatePortfolioResponse extends AProtocol {
	public String req_userId;
	public String req_type;
	public String req_title;
	public List<?> req_stocks;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public String resp_GroupID;

	public CreatePortfolioResponse(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/group/create/";
	}
}
