/*
 * JSON favourites delete request carrying a group and the favourites to remove.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class FavorDelProtocol extends AProtocol {
	public String req_group;
	public String req_favors;
	public FavorDelProtocol(String reqUrl) {
		super(reqUrl, true);
		isJson = true;
		subFunUrl = "/api/system/favor/del/";
	}

}
