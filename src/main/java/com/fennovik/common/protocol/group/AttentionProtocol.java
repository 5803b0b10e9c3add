package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.AProtocol;

/**
 * Follow/unfollow an advisory portfolio.
 */
public class AttentionProtocol extends AProtocol {
	public String resp_errCode;
	public String resp_errMsg;
	public String resp_count;

	public AttentionProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/attention/";
	}
}
