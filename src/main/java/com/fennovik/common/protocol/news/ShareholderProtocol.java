/*
 * Reply holder used by requestShareholder; its count and array fields carry a 2 suffix, unlike the
 * other F10 reply holders.
 */
package com.fennovik.common.protocol.news;

import com.fennovik.common.protocol.AProtocol;

/**
 * F10 shareholders as JSON.
 */
public class ShareholderProtocol extends AProtocol {
	public String resp_news;
	public int resp_count2;
	public String[] resp_gdmc2;
	public String[] resp_zgbbl2;
	public String[] resp_cgbd2;

	public ShareholderProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "";
	}
}
