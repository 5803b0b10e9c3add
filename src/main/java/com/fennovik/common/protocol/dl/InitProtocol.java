package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.AProtocol;

/**
 * Start-up data ("kds_init") of the auth server: the authentication type the app must use.
 */
public class InitProtocol extends AProtocol {
	public String req_deviceId;
	public String req_appId;
	public String req_userName;
	public String resp_auth_type;
	/** Settings of the app: names and values, read by AppConfig.initData. */
	public String[] resp_paramsName;
	public String[] resp_paramsValue;

	public InitProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/auth/init/";
	}
}
