package com.fennovik.android.phone.request;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.request.RequestFactory;

/**
 * Asks the auth server for the personal info bound to a fund account (client name, branch,
 * wealth manager).
 */
public class ProtocolRequestHelper {

	/** suffix: the path suffix the screen gives (branch address); deviceId and account go in the body. */
	public static ProtocolStatus request(String suffix, String deviceId, String account, INetReceiveListener l,
			String tag, boolean isAutoGet) {
		ProtocolStatus s = RequestFactory.requestPhoneBind(account, deviceId, suffix == null ? "" : suffix, "", l,
				EMsgLevel.normal, tag, isAutoGet);
		MessageSender.sendMsg(s);
		return s;
	}
}
