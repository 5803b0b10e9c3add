package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.alarm.AlarmQueryProtocol;

/**
 * Price warnings set by the user (push-service form): their number as wCount, the warnings as the alarm server's
 * reply lists them.
 */
public class QueryAlarmResponse extends AlarmQueryProtocol {
	public short resp_wCount;

	public QueryAlarmResponse(String tag) {
		super(tag);
		subFunUrl = "/api/msg-service/get_alarm";
	}
}
