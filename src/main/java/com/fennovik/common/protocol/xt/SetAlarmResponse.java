package com.fennovik.common.protocol.xt;

import com.fennovik.common.protocol.AProtocol;

/**
 * Reply of setting price warnings (push-service form).
 */
public class SetAlarmResponse extends AProtocol {


	public SetAlarmResponse(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/msg-service/set_alarm";
	}
}
