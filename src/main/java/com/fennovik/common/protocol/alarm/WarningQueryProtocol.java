package com.fennovik.common.protocol.alarm;

import com.fennovik.common.protocol.AProtocol;

/**
 * Price warnings triggered for a fund account since a time.
 */
public class WarningQueryProtocol extends AProtocol {
	public String req_fundId;
	public String req_time;
	public int req_num;
	/** The whole reply, a JSON object whose "sms" array lists the triggered warnings. */
	public String smsArray;


	public WarningQueryProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/alarm/query/";
	}
}
