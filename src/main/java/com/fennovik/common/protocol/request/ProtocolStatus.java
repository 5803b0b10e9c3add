package com.fennovik.common.protocol.request;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCodec;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * A protocol object on its way: the message that carries it to the server of its ConnInfo, and
 * after the reply its outcome (status code and message).
 */
public class ProtocolStatus extends ANetMsg {
	private final AProtocol protocol;
	private volatile int status = -1;
	private volatile String message = "";

	public ProtocolStatus(String tag, EMsgLevel msgLevel, AProtocol protocol, ConnInfo connInfo, boolean isAutoGet,
			INetReceiveListener listener) {
		super(tag, msgLevel, connInfo, isAutoGet, listener);
		this.protocol = protocol;
	}

	public AProtocol getProtocol() {
		return protocol;
	}

	@Override
	public byte[] getSendData() {
		return ProtocolCodec.encode(protocol);
	}

	@Override
	public void onReceive(byte[] body) {
		synchronized (protocol) { // one protocol may have two requests out (a list's refresh and load-more): one body at a time
			protocol.setReceiveData(body);
			try {
				ProtocolCodec.decode(protocol);
				status = ProtocolReceiveListener.STATUS_SUCCESS;
				message = protocol.serverMsg;
			} catch (ProtocolParserException e) {
				status = ProtocolReceiveListener.STATUS_PARSE_ERROR;
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				message = "数据解析错误: " + cause;
			}
		}
	}

	@Override
	public void onFail(int code, String message) {
		this.status = code;
		this.message = message;
	}

	/** The outcome code (ProtocolReceiveListener.STATUS_*); -1 while waiting. */
	public int getStatus() {
		return status;
	}

	/** The server's message after a reply, or the failure's description. */
	public String getMessage() {
		return message;
	}

	public String getErrorMessage() {
		return status == ProtocolReceiveListener.STATUS_SUCCESS ? "" : message;
	}

	/** A short readable text for the outcome. */
	public String getStatusText() {
		switch (status) {
		case ProtocolReceiveListener.STATUS_SUCCESS:
			return "请求成功";
		case ProtocolReceiveListener.STATUS_CONN_ERROR:
			return "无法连接服务器";
		case ProtocolReceiveListener.STATUS_NET_ERROR:
			return "网络错误";
		case ProtocolReceiveListener.STATUS_SENT_TIMEOUT:
			return "请求超时";
		case ProtocolReceiveListener.STATUS_SERVER_ERROR:
			return "服务器错误: " + message;
		case ProtocolReceiveListener.STATUS_PARSE_ERROR:
			return "数据解析错误";
		default:
			return "请求中";
		}
	}
}
