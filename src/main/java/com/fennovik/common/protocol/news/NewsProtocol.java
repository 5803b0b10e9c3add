package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * News list (index, category, stock news) as JSON.
 */
public class NewsProtocol extends AProtocol {
	public int resp_count;
	public String[] resp_time;
	public String[] resp_title;
	public String[] resp_titleId;

	public NewsProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
