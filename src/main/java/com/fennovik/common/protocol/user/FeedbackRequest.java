package com.fennovik.common.protocol.user;

import com.fennovik.common.protocol.AProtocol;

/**
 * @Description: 意见反馈
 */
public class FeedbackRequest extends AProtocol {
	public String req_deviceId; //设备ID
	public String req_appId;//APP ID
	public String req_feedback;//反馈内容
	public String req_phoneModel;//手机型号
	public String req_osType;//操作系统类型
	public String req_osVersion;//操作系统版本
	public String req_appType;//app类型
	public String req_appVersion;//APP版本
	public String req_phoneNumber="";//手机号
	public String req_qqNumber="";//QQ号
	public String resp_replyContent;//回复内容
	


	public FeedbackRequest(String funName) {
		super(funName, true);
		this.isJson=true;
		this.subFunUrl="/api/system/feedback/add/";
	
	}
}
