package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.AProtocol;

/**
 * News list of the info server (registry form).
 */
public class NewsProtocol extends AProtocol {
	public int resp_count;
	public String[] resp_time;
	public String[] resp_title;
	public String[] resp_titleId;

	public NewsProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/news/select/";
	}
}
