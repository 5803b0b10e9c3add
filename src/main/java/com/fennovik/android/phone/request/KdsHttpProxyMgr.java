package com.fennovik.android.phone.request;

import android.app.Activity;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.JsonProtocol;
import com.fennovik.common.protocol.auth.UpgradeStateProtocol;
import com.fennovik.common.protocol.dl.InitProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * Sends the auth server's (204) named functions: "kds_init" (start-up data) and
 * "get_upgrade_state" (upgrade flag); any other name goes to the server's function path and its
 * reply is kept whole.
 */
public class KdsHttpProxyMgr {
	public static final String FUNCTION_URL = "/api/auth/function/";

	private static AProtocol protocolOf(String funcName, String userName) {
		if ("kds_init".equals(funcName)) {
			InitProtocol p = new InitProtocol(funcName);
			p.req_userName = userName;
			return p;
		}
		if ("get_upgrade_state".equals(funcName)) {
			return new UpgradeStateProtocol(funcName);
		}
		return new JsonProtocol(funcName, FUNCTION_URL + funcName);
	}

	public static ProtocolStatus request(String funcName, Activity activity, INetReceiveListener listener) {
		return requestByUser(null, funcName, activity, listener);
	}

	/** The function on behalf of a user (user name appended to the path when given). */
	public static ProtocolStatus requestByUser(String userName, String funcName, Activity activity,
			INetReceiveListener listener) {
		AProtocol p = protocolOf(funcName, userName);
		String path = p.subFunUrl + (userName == null || userName.isEmpty() ? "" : userName);
		ProtocolStatus status = new ProtocolStatus(funcName, EMsgLevel.normal, p, ConnInfo.create(204, path), false,
				listener);
		MessageSender.sendMsg(status);
		return status;
	}
}
