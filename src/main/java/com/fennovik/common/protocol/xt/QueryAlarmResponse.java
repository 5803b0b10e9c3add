package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

/**
 * Price warnings set by the user (push-service form).
 */
public class QueryAlarmResponse extends AProtocol {
	public String req_type;
	public String req_fundId;
	public int req_from;
	public short resp_wCount;

	public QueryAlarmResponse(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/msg-service/get_alarm";
	}
}
