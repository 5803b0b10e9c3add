package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.AProtocol;

/**
 * Price warnings set for a user.
 */
public class WarningQueryProtocol extends AProtocol {


	public WarningQueryProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/alarm/query/";
	}
}
