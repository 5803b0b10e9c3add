/*
 * Request and reply holder for GroupProtocolSender.modifyGroupInfo; name, visibility and options
 * go out as strings, and a group info list shaped like GroupInfoDetailProtocol's comes back into
 * the same object.
 */
package com.fennovik.common.protocol.response;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.response.bean.GroupInfoBean;
import java.util.List;

/**
 * Changes the name, options or visibility of an advisory portfolio.
 */
public class ModifyGroupInfoProtocol extends AProtocol {
	public String req_userId;
	public String req_groupId;
	public String req_groupName;
	public String req_isHide;
	public String req_options;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public List<GroupInfoBean> resp_groupInfoList;

	public ModifyGroupInfoProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/zhxx/update/";
	}

	/**
	 * Null until a reply fills resp_groupInfoList.
	 */
	public List<GroupInfoBean> getGroupInfoList() {
		return resp_groupInfoList;
	}
}
