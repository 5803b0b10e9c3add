package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.AProtocol;

import org.json.JSONArray;

/**
 * Price warning order reply.
 */
public class WarningSetResponse extends AProtocol {
	/** The warnings to set, one JSON object each. */
	public JSONArray req_warnings;
	public String req_version;
	public String req_userId;
	public String req_alias;
	public String req_syncFavor;
	public String req_alarmType;
	public String req_noiseKey;
	public String req_pushCode;
	public int resp_count;

	public WarningSetResponse(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/alarm/order/";
	}
}
