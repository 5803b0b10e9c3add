/*
 * Builds a LoginProtocol from the phone number, verify code, type, invitation code and the app's
 * device ID. It wraps the protocol in a ProtocolStatus for server type 204 on the protocol's own
 * path and queues it on MessageSender, whose pool thread later calls the listener.
 */
package com.fennovik.android.phone.request;

import android.app.Activity;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.auth.LoginProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * Signs in with phone number and verify code (auth.LoginProtocol: /api/auth/login/), optionally
 * with the inviting friend's code.
 */
public class LoginRequest {

	public static ProtocolStatus send(String phone, String secCode, String type, String tag, Activity activity,
			INetReceiveListener l) {
		// Without an invitation code the empty string is sent, so invitation_code is never null on
		// this path.
		return send(phone, secCode, type, "", tag, activity, l);
	}

	public static ProtocolStatus send(String phone, String secCode, String type, String invitationCode, String tag,
			Activity activity, INetReceiveListener l) {
		LoginProtocol p = new LoginProtocol(tag);
		p.req_phoneNum = phone;
		p.req_secCode = secCode;
		p.req_type = type;
		p.invitation_code = invitationCode;
		p.req_deviceID = AppConfig2.DEVICE_ID;
		ProtocolStatus s = new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(204, p.subFunUrl), false, l);
		MessageSender.sendMsg(s);
		// The status is returned at once, before any reply exists; the outcome reaches l later.
		return s;
	}
}
