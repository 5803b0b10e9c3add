/*
 * Requests one page of an advisory portfolio list as JSON, giving every request value as text, and
 * keeps the reply's portfolios in resp_groupList together with its error code and message.
 */
package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import java.util.List;

/**
 * Advisory portfolio list of a kind (0 best earning, 1 popular, 2 own, 3 followed), paged.
 */
public class GroupListProtocol extends AProtocol {
	public String req_userId;
	public String req_type;
	public String req_page;
	public String req_count;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public int resp_count;
	public List<GroupInfo> resp_groupList;

	public GroupListProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/group/list/";
	}

	/**
	 * Returns the field itself, which stays null until something sets it.
	 */
	public List<GroupInfo> getGroupList() {
		return resp_groupList;
	}
}
