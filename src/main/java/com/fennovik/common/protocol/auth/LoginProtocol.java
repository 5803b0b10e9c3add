/*
 * Holds a login call's phone number, security code, type, invitation code and device ID, plus a
 * response sign token; the constructor selects JSON mode and the login sub-path.
 */
package com.fennovik.common.protocol.auth;

import com.fennovik.common.protocol.AProtocol;

/**
 * @Description: 登录接口
 */
public class LoginProtocol extends AProtocol {
	public String req_phoneNum; // req手机号码
	public String req_secCode; // reqSecCode
	public String req_type;
	public String invitation_code; // 邀请码
	public String req_deviceID;//设备ID
	public String resp_sign_token;

	public LoginProtocol(String funName) {
		super(funName, false);
		this.isJson=true;
		this.subFunUrl="/api/auth/login/";
	
	}
}
