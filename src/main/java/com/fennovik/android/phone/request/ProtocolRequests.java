/*
 * Wraps two ProtocolRequest.build overloads: each method builds a ProtocolStatus from its
 * arguments and sends it at once through MessageSender.sendMsg, keeping no state.
 */
package com.fennovik.android.phone.request;

import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.request.ProtocolRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;

public class ProtocolRequests {
	
	public static final void sendProtocolRequest(int subMask,  INetReceiveListener listener, String marketType){
		
		ProtocolStatus	data=ProtocolRequest.build(subMask,listener,marketType);
		MessageSender.sendMsg(data);
	}
	
	public static final void sendProtocolRequestWithParams(
			String funcNoStr, String devicePwd, String userLoginCode, String version,
			String marketTypeStr, String stockCode,
			INetReceiveListener listener, String marketType){
		
		// All six string fields are passed through as given, with listener and marketType last, in
		// the order the build overload takes them.
		ProtocolStatus	data=ProtocolRequest.build(funcNoStr, devicePwd, userLoginCode, version, marketTypeStr, stockCode, listener, marketType);
		MessageSender.sendMsg(data);
	}
}
