package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Cloud watch list of a group (FavorCoder: {"group"} / {errCode, errMsg, favors}).
 */
public class FavorQueryProtocol extends AProtocol {
	public String req_group;
	public String resp_favors;

	public FavorQueryProtocol(String tag) {
		super(tag, false);
		isJson = true;
		subFunUrl = "/api/system/favor/query/";
	}
}
