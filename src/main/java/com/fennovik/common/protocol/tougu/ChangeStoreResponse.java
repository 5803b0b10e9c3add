package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;
import java.util.List;

/**
 * Adjusts the positions of an advisory portfolio (stocks: the new positions).
 */
public class ChangeStoreResponse extends AProtocol {
	public String req_userId;
	public String req_type;
	public String req_groupId;
	public List<?> req_stocks;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;

	public ChangeStoreResponse(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/adjust/";
	}
}
