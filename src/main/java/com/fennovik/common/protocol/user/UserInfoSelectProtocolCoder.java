/*
 * Encodes a user-info query as a UTF-8 JSON object holding only userId. It decodes the reply on
 * two levels: message and status at the top, then the return code, level, name, fund ID, user and
 * mobile IDs and avatar from the nested result object.
 */
package com.fennovik.common.protocol.user;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.commons.json.JsonMap;
import com.fennovik.commons.log.Logger2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 查询用户信息
 */
public class UserInfoSelectProtocolCoder extends AProtocolCoder<UserInfoSelectProtocol> {

	@Override
	protected byte[] encode(UserInfoSelectProtocol p) {
		JsonMap json = new JsonMap();
		json.put("userId", p.req_userId);

		byte[] data = new byte[1024];
		try {
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) { // 不可能
			e.printStackTrace();
		}
		Logger2.debug("WoUserInfoSelectProtocolCoder", "encode >>> result = "
				+ json.toString());
		return data;
	}

	@Override
	protected void decode(UserInfoSelectProtocol p)
			throws ProtocolParserException {
		byte[] data = p.getResponseBytes();
		String result = new ByteReader(data).readLengthString();
		Logger2.debug("WoUserInfoSelectProtocolCoder", "decode >>> result body = "
				+ result);
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			p.resp_message = json.optString("message");
			// optString and optInt tolerate missing keys and give "" and 0, so a reply without
			// message or status still decodes.
			p.resp_status = json.optInt("status");
		
			// result is required: getJSONObject throws when it is missing or not an object. That
			// ends decoding with ProtocolParserException, even though message and status were
			// already written to the protocol.
			JSONObject json_result=json.getJSONObject("result");
			// A missing returnCode reads as 0, which cannot be told apart from a real 0.
			p.resp_returnCode=json_result.optInt("returnCode");
			p.resp_level=json_result.optString("level");
			p.resp_name=json_result.optString("name");
			p.resp_fundId=json_result.optString("fundId");
			p.resp_userId=json_result.optString("userId");
			p.resp_mobileId=json_result.optString("mobileId");
			p.resp_avatar=json_result.optString("avatar");

			
		} catch (JSONException e) {
			e.printStackTrace();
			throw (ProtocolParserException) new ProtocolParserException().initCause(e);
		}
	}

}
