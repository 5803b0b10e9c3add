/*
 * JSON favourites add request carrying a group name and the favourites to add.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class FavorAddProtocol extends AProtocol {
	public String req_group;
	public String req_favors;
	public FavorAddProtocol(String reqUrl) {
		super(reqUrl, true);
		isJson = true;
		subFunUrl = "/api/system/favor/add/";
	}

}
