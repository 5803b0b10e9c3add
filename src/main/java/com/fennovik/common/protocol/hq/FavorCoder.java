/*
 * Encodes a favourites query as UTF-8 JSON carrying only the group, and decodes a length-prefixed
 * JSON reply into the query's error code, message and favourites string.
 */
package com.fennovik.common.protocol.hq;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.commons.json.JsonBuilder;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class FavorCoder extends AProtocolCoder<FavorQueryProtocol> {
	@Override
	protected byte[] encode(FavorQueryProtocol req) {

		JsonBuilder jo = new JsonBuilder();
		jo.put("group", req.req_group);
		Logger2
				.debug("NetMsgEncodeDecode", "encode >>> json.toString() = "+jo.toString());
        // This buffer is replaced by the encoded bytes; it is returned only if UTF-8 encoding
        // throws.
        byte[] sendDatas = new byte[1024];
        
        try {
			sendDatas = jo.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		return sendDatas;
	}

	@Override
	protected void decode(FavorQueryProtocol req) throws ProtocolParserException {
		byte[] buffer = req.getResponseData();
		ByteReader reader = new ByteReader(buffer);
		String result = reader.readLengthString();
		// An empty or missing reply string leaves all response fields untouched.
		if (StringUtils.isEmpty(result) == false) {
			Logger2.debug("NetMsgEncodeDecode", "decode >>> result = "+result);
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
				req.serverErrCode = jsonObject.getInt("errCode");
				req.serverMsg = jsonObject.getString("errMsg");
				req.resp_favors = jsonObject.getString("favors");
			} catch (JSONException e) {
				e.printStackTrace();
				// Invalid JSON or any missing key sets errCode -1 and a generic failure message,
				// even if earlier keys were already read.
				req.serverErrCode = -1;
				req.serverMsg = "网络请求失败！";
			}
		}
	}

}
