/*
 * Holds a query for phone-binding details: phone number, device ID and req_bacc go in. Client ID
 * and name, branch number and the manager's ID, name, phone and type are kept as response fields.
 * The constructor selects JSON mode and the personal-info select sub-path.
 */
package com.fennovik.common.protocol.user;

import com.fennovik.common.protocol.AProtocol;

/**
 * @Description: 查询手机绑定信息
 */
public class PhoneBindRequest extends AProtocol {
	public String req_phoneNum; // req手机号码
	public String req_deviceId; //设备ID
	public String req_bacc;
	public String resp_clientId;//客户ID
	public String resp_clientName;//客户名称
	public String resp_managerId;//客户经理
	public String resp_branchNo;//营业部ID
	public String resp_managerName;//客户经理姓名
	public String resp_managerTel;//客户经理电话
	public String resp_managerType;


	public PhoneBindRequest(String funName) {
		super(funName, true);
		this.isJson=true;
		this.subFunUrl="/api/auth/personal/info/select/";
	
	}
}
