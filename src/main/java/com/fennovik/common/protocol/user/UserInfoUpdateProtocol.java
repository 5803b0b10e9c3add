/*
 * Holds a user-info update: user ID, mobile ID, avatar, level, name and fund ID as strings, with
 * message, status and return code kept for the reply. The constructor selects JSON mode and the
 * update sub-path.
 */
package com.fennovik.common.protocol.user;

import com.fennovik.common.protocol.AProtocol;

/**
 * @Description: 更新用户信息
 */
public class UserInfoUpdateProtocol extends AProtocol {
	public String req_userId; // req用户ID
	public String req_mobileId;
	public String req_avatar;
	public String req_level;
	public String req_name;// 客户名
	public String req_fundId;// 资金账号
	public String resp_message;// 错误信息
	public int resp_status;
	public int resp_returnCode;

	
	public UserInfoUpdateProtocol(String funName) {
		super(funName, false);
		this.isJson=true;
		this.subFunUrl="/api/system/user/info/update/";
	
	}
}
