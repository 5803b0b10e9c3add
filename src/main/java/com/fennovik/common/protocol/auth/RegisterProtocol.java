/*
 * Holds a registration call's phone number, req_cpid and device ID, plus a security-code response
 * field; the constructor selects JSON mode and the register sub-path.
 */
package com.fennovik.common.protocol.auth;

import com.fennovik.common.protocol.AProtocol;

/**
 * @Description: 注册接口
 */
public class RegisterProtocol extends AProtocol {
	public String req_phoneNum; // req手机号码
	public String req_cpid;
	public String req_deviceID;//设备ID
	public String resp_secCode;
	


	public RegisterProtocol(String funName) {
		super(funName, false);
		this.isJson=true;
		this.subFunUrl="/api/auth/regist/";
	
	}
}
