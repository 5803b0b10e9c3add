/*
 * Request and reply holder of GroupProtocolSender.requestGroupDetail; the group and app id go out,
 * and the decoded positions come back in resp_holdingList.
 */
package com.fennovik.common.protocol.tougu;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.tougu.entity.HoldingEntity;
import java.util.List;

/**
 * Positions of an advisory portfolio by stock and sector.
 */
public class GroupDetailProtocol extends AProtocol {
	public String req_groupId;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public List<HoldingEntity> resp_holdingList;

	public GroupDetailProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/group/detail/";
	}

	/**
	 * Null until a reply is decoded into this object.
	 */
	public List<HoldingEntity> getHoldingList() {
		return resp_holdingList;
	}
}
