/*
 * Sends the upgrade-status query with an empty body and reads the reply as text through
 * ByteReader. It then parses that text as a JSON object and copies its flag and type onto the
 * protocol.
 */
package com.fennovik.common.protocol.auth;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.common.protocol.coder.EmptyRequestEncoder;
import com.fennovik.commons.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取版本升级状态
 */
public class UpgradeStateProtocolCoder extends AProtocolCoder<UpgradeStateProtocol> {

	@Override
	protected byte[] encode(UpgradeStateProtocol p) {
		return new EmptyRequestEncoder().encode(); // 空请求
	}

	@Override
	protected void decode(UpgradeStateProtocol p) throws ProtocolParserException {
		byte[] data = p.getResponseBytes();
		
		String result = new ByteReader(data).readLengthString();
		Logger2.debug("UpgradeStateProtocolCoder", "decode >>> result = " + result);
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			// optString gives an empty string for a missing key, so an absent flag or type is not
			// an error. Only text that is not valid JSON fails, and that failure is rethrown as
			// ProtocolParserException with the JSONException attached as its cause.
			p.resp_flag = json.optString("flag");
			p.resp_type = json.optString("type");
		} catch (JSONException e) {
			e.printStackTrace();
			throw (ProtocolParserException) new ProtocolParserException().initCause(e);
		}
	}

}
