/*
 * JSON bacc update request that sends a device id together with the new bacc value to the server.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class BaccUpdateProtocol extends AProtocol {
	public String req_deviceId;
	public String req_bacc;
	public BaccUpdateProtocol(String reqUrl) {
		super(reqUrl, true);
		isJson = true;
		subFunUrl = "/api/system/bacc/update/";
	}

}
