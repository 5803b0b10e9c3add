/*
 * Describes a holdings exchange as fields: req_ fields hold the group and app ids, and resp_
 * fields hold an error code, a message and the list of HoldingItem.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.tougu.entity.HoldingItem;
import java.util.List;

/**
 * Current positions of an advisory portfolio with what can be traded.
 */
public class HoldingListResponse extends AProtocol {
	public String req_groupId;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public List<HoldingItem> resp_holdings;

	/**
	 * Marks the exchange as JSON and sets its sub-URL path, after the super call with false.
	 */
	public HoldingListResponse(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/holdings/";
	}

	/**
	 * Returns the resp_holdings field itself, not a copy, so it is null until set.
	 */
	public List<HoldingItem> getHoldings() {
		return resp_holdings;
	}
}
