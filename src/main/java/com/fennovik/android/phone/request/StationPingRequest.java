package com.fennovik.android.phone.request;

import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.protocol.ping.StationPingProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * Sends the station ping to one site of the server list (not to the server chosen for a type):
 * the reply tells the site's weight, load and the server types it serves.
 */
public class StationPingRequest {

	public static ProtocolStatus send(INetReceiveListener listener, ServerInfo site, String tag) {
		StationPingProtocol p = new StationPingProtocol(tag);
		p.setServerInfo(site);
		ProtocolStatus status = new ProtocolStatus(tag, EMsgLevel.normal, p, ConnInfo.create(204, p.subFunUrl), false,
				listener);
		MessageSender.sendMsg(status);
		return status;
	}
}
