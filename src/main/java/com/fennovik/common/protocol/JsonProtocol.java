package com.fennovik.common.protocol;

import org.json.JSONObject;

/**
 * A protocol sent as plain JSON that keeps the whole parsed reply (for protocols whose reply
 * fields the code never names).
 */
public class JsonProtocol extends AProtocol {
	/** The reply as received (a JSON array reply sits under "list"). */
	public JSONObject resp_json;

	public JsonProtocol(String tag) {
		super(tag, false);
		isJson = true;
	}

	public JsonProtocol(String tag, String subFunUrl) {
		this(tag);
		this.subFunUrl = subFunUrl;
	}
}
