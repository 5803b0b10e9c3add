package com.fennovik.common.net;

import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;

/**
 * A message that travels to one server type: tag, level, where it goes and who hears the reply.
 */
public abstract class ANetMsg {
	protected final String tag;
	protected final EMsgLevel msgLevel;
	protected final ConnInfo connInfo;
	protected final INetReceiveListener listener;
	protected final boolean isAutoGet;
	/** true: the message goes out as an HTTP GET (no body), else POST with the encoded body. */
	public boolean sendByGet = false;

	protected ANetMsg(String tag, EMsgLevel msgLevel, ConnInfo connInfo, boolean isAutoGet, INetReceiveListener listener) {
		this.tag = tag;
		this.msgLevel = msgLevel == null ? EMsgLevel.normal : msgLevel;
		this.connInfo = connInfo;
		this.isAutoGet = isAutoGet;
		this.listener = listener;
	}

	public String getTag() {
		return tag;
	}

	public EMsgLevel getMsgLevel() {
		return msgLevel;
	}

	public ConnInfo getConnInfo() {
		return connInfo;
	}

	public INetReceiveListener getListener() {
		return listener;
	}

	public boolean isAutoGet() {
		return isAutoGet;
	}

	/** The body to send (POST); null or empty for none. */
	public abstract byte[] getSendData();

	/** Called off the main thread with the reply body of a 2xx answer. */
	public abstract void onReceive(byte[] body);

	/** Called off the main thread when the message failed; code is one of the STATUS_ codes of the listener. */
	public abstract void onFail(int code, String message);
}
