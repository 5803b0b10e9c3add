/*
 * Holds the user-info query: an integer user ID goes out. Fund ID, avatar, level, name, message,
 * status, return code and the user and mobile IDs are filled in by its coder.
 */
package com.fennovik.common.protocol.user;

import com.fennovik.common.protocol.AProtocol;

/**
 * @Description: 查询用户信息
 */
public class UserInfoSelectProtocol extends AProtocol {
	public int req_userId; // req用户ID

	public String resp_fundId;//绑定的资金账号
	public String resp_avatar;
	public String resp_level;
	public String resp_name;// 客户名
	public String resp_message;// 错误信息
	public int resp_status;
	public int resp_returnCode;
	/**
	 * Read back as a string, although the request sends the user ID as an int.
	 */
	public String resp_userId;// 返回的用户ID
	public String resp_mobileId;// 返回的用户手机ID

	
	public UserInfoSelectProtocol(String funName) {
		super(funName, false);
		this.isJson=true;
		this.subFunUrl="/api/system/user/info/select/";
	
	}
}
