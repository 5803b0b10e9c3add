/*
 * Holds the upgrade-status query, whose coder sends an empty body and decodes the reply's flag and
 * type into the two response strings.
 */
package com.fennovik.common.protocol.auth;

import com.fennovik.common.protocol.AProtocol;

/**
 * 获取版本升级状态
 */
public class UpgradeStateProtocol extends AProtocol {

	public UpgradeStateProtocol(String url) {
		super(url, false);
		this.isJson=true;
		this.subFunUrl="/api/system/hdsj/flag/"; 
	}

	public String resp_flag; 
	public String resp_type;
}
