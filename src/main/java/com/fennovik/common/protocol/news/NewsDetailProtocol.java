/*
 * Reply holder of one article file; requestUrlTagged sets its path to the news detail prefix plus
 * the file name.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * One news article as JSON.
 */
public class NewsDetailProtocol extends AProtocol {
	public String resp_title;
	public String resp_source;
	public String resp_time;
	public String resp_content;
	public String resp_new;
	public String resp_titleId;

	public NewsDetailProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
