package com.fennovik.common.protocol.user;

import com.fennovik.common.protocol.JsonProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * Feedback list of a device: the request is plain JSON of its req_* fields, the reply a JSON array
 * kept whole in resp_jsonArray.
 */
public class DeviceAppCoder extends JsonProtocolCoder<DeviceAppRequest> {

	@Override
	protected void decode(DeviceAppRequest p) throws ProtocolParserException {
		byte[] body = p.getResponseData();
		try {
			p.resp_jsonArray = new JSONArray(body == null ? "" : new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			ProtocolParserException pe = new ProtocolParserException();
			pe.initCause(e);
			throw pe;
		}
	}
}
