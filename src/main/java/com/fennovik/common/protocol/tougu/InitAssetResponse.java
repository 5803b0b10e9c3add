package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

/**
 * Initial total assets a new advisory portfolio starts with.
 */
public class InitAssetResponse extends AProtocol {
	public String req_userId;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public String resp_initAmount;

	public InitAssetResponse(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/cszzc/select/";
	}
}
