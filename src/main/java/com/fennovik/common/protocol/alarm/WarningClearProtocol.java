package com.fennovik.common.protocol.alarm;

import com.fennovik.common.protocol.AProtocol;

/**
 * Clears the triggered warnings of a fund account.
 */
public class WarningClearProtocol extends AProtocol {
	public String req_fundId;
	public String req_type;
	public String req_time;


	public WarningClearProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/alarm/clear/";
	}
}
