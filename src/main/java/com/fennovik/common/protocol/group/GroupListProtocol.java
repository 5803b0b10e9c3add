package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.AProtocol;

/**
 * Advisory portfolio list.
 */
public class GroupListProtocol extends AProtocol {
	public String resp_count;
	public String resp_errCode;
	public String resp_errMsg;

	public GroupListProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/group/list/";
	}
}
