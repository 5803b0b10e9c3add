/*
 * Writes a FeedbackRequest as a UTF-8 JSON body of ten fields under the server's key names, then
 * reads the reply back onto the same request. Decoding sets the server error code, the message and
 * an optional reply text. It reports JSON failures through those fields rather than by throwing.
 */
package com.fennovik.common.protocol.user;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.commons.json.JsonMap;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:意见反馈
 * 
 */
public class FeedbackAddProtocolCoder extends AProtocolCoder<FeedbackRequest> {

	@Override
	protected byte[] encode(FeedbackRequest p) {
		// Each request field is written under the key the server expects, such as req_qqNumber
		// under QQ_number. Phone and QQ numbers start as empty strings in FeedbackRequest, so they
		// are sent even when never set.
		JsonMap json = new JsonMap();
		json.put("device_id", p.req_deviceId);
		json.put("appid", p.req_appId);
		json.put("feedback", p.req_feedback);
		json.put("phone_model", p.req_phoneModel);
		json.put("os_type", p.req_osType);
		json.put("os_version", p.req_osVersion);
		json.put("app_type", p.req_appType);
		json.put("app_version", p.req_appVersion);
		json.put("phone_number", p.req_phoneNumber);
		json.put("QQ_number", p.req_qqNumber);
		byte[] data = new byte[1024];
		try {
			// The placeholder array is replaced by the UTF-8 bytes of the JSON text.
			data = json.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) { // 不可能
			e.printStackTrace();
		} 
		return data;
	}

	@Override
	protected void decode(FeedbackRequest p) throws ProtocolParserException {
		byte[] data = p.getResponseBytes();
		String result = new ByteReader(data).readLengthString();
		// An empty reply skips parsing and leaves serverErrCode, serverMsg and resp_replyContent
		// as they were.
		if (!StringUtils.isEmpty(result)) {
			Logger2.debug("NetMsgEncodeDecode", "decode >>> result = " + result);
			try {
				JSONObject json = NBSJSONObjectInstrumentation.init(result);
				// errCode and errMsg are required: getInt and getString throw when either is
				// missing or has the wrong type, which lands in the catch. reply_content is
				// optional and becomes null when absent.
				p.serverErrCode = json.getInt("errCode");
				p.serverMsg = json.getString("errMsg");
				p.resp_replyContent = json.optString("reply_content", null);
			} catch (JSONException e) {
				e.printStackTrace();
				// Callers see -1 and a fixed message instead of an exception, unlike the
				// upgrade-status coder, which rethrows.
				p.serverErrCode = -1;
				p.serverMsg = "网络请求失败！";
			}
		}
	}

}
