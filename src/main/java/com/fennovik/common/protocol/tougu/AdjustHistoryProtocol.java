/*
 * Request and reply holder for GroupProtocolSender.requestAdjustHistory; user, group, page and
 * count go out as strings, and the decoded records come back in resp_adjustRecords.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.tougu.bean.StockRecord;
import java.util.List;

/**
 * Position adjustments of an advisory portfolio, newest first, paged.
 */
public class AdjustHistoryProtocol extends AProtocol {
	public String req_userId;
	public String req_groupId;
	public String req_page;
	public String req_count;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public List<StockRecord> resp_adjustRecords;

	public AdjustHistoryProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/adjust/history/";
	}

	/**
	 * Returns the decoded list itself, or null before a reply.
	 */
	public List<StockRecord> getAdjustRecords() {
		return resp_adjustRecords;
	}
}
