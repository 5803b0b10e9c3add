/*
 * Sends a follow or unfollow of an advisory portfolio as JSON, with every request value given as
 * text, and keeps the reply's error code, message and count.
 */
package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.AProtocol;

/**
 * Follows (flag 1) or unfollows (flag 0) an advisory portfolio.
 */
public class AttentionProtocol extends AProtocol {
	public String req_userId;
	public String req_groupId;
	public String req_flag;
	public String req_appId;
	public String resp_errCode;
	public String resp_errMsg;
	public int resp_count;

	public AttentionProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/tg-service/attention/";
	}
}
