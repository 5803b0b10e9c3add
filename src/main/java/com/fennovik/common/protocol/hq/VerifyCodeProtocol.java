/*
 * JSON verification code request sending a phone number and device id, expecting a security code
 * in resp_secCode.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class VerifyCodeProtocol extends AProtocol {
	public String req_phoneNum;
    public String req_deviceID;// 手机deviceID
	public String resp_secCode;		// 安全码
	public VerifyCodeProtocol(String reqUrl) {
		super(reqUrl, true);
		subFunUrl ="/api/system/vvcode/rl_ytx/v1.0/";
		isJson =true;
	}

}
