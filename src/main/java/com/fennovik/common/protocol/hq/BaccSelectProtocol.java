/*
 * JSON bacc select request: sends a device id and gets back a bacc value and phone number.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class BaccSelectProtocol extends AProtocol {
	public String req_deviceId;
	public String resp_bacc;
	public String resp_phoneNum;
	public BaccSelectProtocol(String reqUrl) {
		super(reqUrl, true);
		subFunUrl = "/api/system/bacc/select/";
		isJson = true;
	}

}
