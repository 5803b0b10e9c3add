package com.fennovik.common.protocol.request;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.JsonProtocol;
import com.fennovik.common.protocol.user.UserInfoSelectProtocol;

/**
 * Builds the user-info request (by user id) and the generic function request of the system
 * server (204).
 */
public class ProtocolRequest {
	public static final String FUNCTION_URL = "/api/system/function/";

	/** User info of the user id. */
	public static ProtocolStatus build(int userId, INetReceiveListener listener, String tag) {
		UserInfoSelectProtocol p = new UserInfoSelectProtocol(tag);
		p.req_userId = userId;
		return new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(204, p.subFunUrl), false, listener);
	}

	/** A numbered function of the system server with the device's credentials and a stock. */
	public static ProtocolStatus build(String funcNo, String devicePwd, String userLoginCode, String version,
			String marketType, String stockCode, INetReceiveListener listener, String tag) {
		FunctionProtocol p = new FunctionProtocol(tag);
		p.req_funcNo = funcNo;
		p.req_devicePwd = devicePwd;
		p.req_userLoginCode = userLoginCode;
		p.req_version = version;
		p.req_marketType = marketType;
		p.req_stockCode = stockCode;
		return new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(204, p.subFunUrl + funcNo), false, listener);
	}

	/** A numbered function request; the reply is kept whole. */
	public static class FunctionProtocol extends JsonProtocol {
		public String req_funcNo;
		public String req_devicePwd;
		public String req_userLoginCode;
		public String req_version;
		public String req_marketType;
		public String req_stockCode;

		public FunctionProtocol(String tag) {
			super(tag, FUNCTION_URL);
		}
	}
}
