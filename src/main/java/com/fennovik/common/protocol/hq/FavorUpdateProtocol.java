/*
 * JSON favourites update request carrying a group and its replacement favourites value.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

public class FavorUpdateProtocol extends AProtocol {
	public String req_group;
	public String req_favors;
	public FavorUpdateProtocol(String reqUrl) {
		super(reqUrl, true);
		isJson = true;
		subFunUrl = "/api/system/favor/update/";
	}

}
