/*
 * Request and reply holder of sendSensitiveCheck; only name and app id go out, and an error code
 * and message come back.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;

/**
 * Checks a new portfolio name for sensitive words.
 */
public class CreateZuheProtocol extends AProtocol {
	public String req_name;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;

	public CreateZuheProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/sensitive/check/";
	}
}
