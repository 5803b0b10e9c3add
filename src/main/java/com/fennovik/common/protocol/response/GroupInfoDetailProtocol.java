/*
 * Request and reply holder for GroupProtocolSender.getGroupInfoDetail: req_groupId and req_appId
 * go out, the reply fills the resp_* fields, and getGroupInfoList returns that list, null until a
 * reply sets it.
 */
package com.fennovik.common.protocol.response;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.response.bean.GroupInfoBean;
import java.util.List;

/**
 * Name, options and visibility of one advisory portfolio.
 */
public class GroupInfoDetailProtocol extends AProtocol {
	public String req_groupId;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public List<GroupInfoBean> resp_groupInfoList;

	public GroupInfoDetailProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/group/info/";
	}

	public List<GroupInfoBean> getGroupInfoList() {
		return resp_groupInfoList;
	}
}
