/*
 * Builds and queues the verify-code requests of the login screen. Each request fills a protocol
 * with the phone number and device id and wraps it with the tag and listener in a ProtocolStatus.
 * The status is handed to MessageSender.sendMsg and also returned to the caller.
 */
package com.fennovik.android.phone.request;

import android.app.Activity;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.auth.RegisterProtocol;
import com.fennovik.common.protocol.hq.VerifyCodeProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * Verify codes of the login/register screen: by SMS (auth.RegisterProtocol, /api/auth/regist/)
 * or by voice call (hq.VerifyCodeProtocol).
 */
public class UserRequests {

	public static ProtocolStatus requestVerifyCode(String phone, String tag, Activity activity, INetReceiveListener l) {
		RegisterProtocol p = new RegisterProtocol(tag);
		p.req_phoneNum = phone;
		p.req_cpid = AppConfig2.APPID;
		p.req_deviceID = AppConfig2.DEVICE_ID;
		// Uses the same connection info as the voice request below: 204 and the protocol's own
		// sub-URL.
		ProtocolStatus s = new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(204, p.subFunUrl), false, l);
		MessageSender.sendMsg(s);
		return s;
	}

	public static ProtocolStatus requestVoiceVerifyCode(String phone, String tag, Activity activity,
			INetReceiveListener l) {
		// Unlike the SMS request, the voice request carries no app id.
		VerifyCodeProtocol p = new VerifyCodeProtocol(tag);
		p.req_phoneNum = phone;
		p.req_deviceID = AppConfig2.DEVICE_ID;
		ProtocolStatus s = new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(204, p.subFunUrl), false, l);
		MessageSender.sendMsg(s);
		return s;
	}
}
