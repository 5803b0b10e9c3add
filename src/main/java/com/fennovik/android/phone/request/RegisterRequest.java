package com.fennovik.android.phone.request;

import android.app.Activity;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * Phone binding of the advisory "me" page: a verify code, then sign-in with it (register and
 * login in one step).
 */
public class RegisterRequest {

	/** The code comes back as a VerifyCodeProtocol (resp_secCode), the reply the bind-phone screen reads. */
	public static ProtocolStatus requestVerifyCode(String phone, String tag, Activity activity, INetReceiveListener l) {
		return UserRequests.requestVoiceVerifyCode(phone, tag, activity, l);
	}

	public static ProtocolStatus requestRegister(String phone, String secCode, String type, String invitationCode,
			String tag, Activity activity, INetReceiveListener l) {
		return LoginRequest.send(phone, secCode, type, invitationCode, tag, activity, l);
	}
}
