package com.fennovik.common.protocol;

import android.support.annotation.Keep;

import com.fennovik.common.net.serverinfo.ServerInfo;

/**
 * Base of every protocol object: the request fields (req_*) a coder encodes, the reply fields
 * (resp_*) it fills from the received body, and the path and function numbers that say where the
 * request goes.
 */
@Keep
public abstract class AProtocol {
	/** The request's tag (the ProtocolStatus tag it travels under). */
	protected final String tag;
	/** Path on the server of the request's type. */
	public String subFunUrl = "";
	/** The body is JSON text. */
	public boolean isJson;
	/** The body is raw bytes (binary or protobuf). */
	public boolean isBuffer;
	/** Error code the server put into the reply (0: none). */
	public int serverErrCode;
	/** Message the server put into the reply. */
	public String serverMsg = "";

	private short nMFuncNo;
	private short nSFuncNo;
	private int version;
	private boolean flag;
	private boolean autoRefresh;
	private byte[] receiveData;
	private ServerInfo serverInfo;

	/** A request addressed by path (JSON and plain requests). */
	protected AProtocol(String tag, boolean flag) {
		this.tag = tag;
		this.flag = flag;
	}

	/** A function-numbered quote request of the given data version. */
	protected AProtocol(String tag, short mainFunc, short subFunc, int version, boolean isBuffer, boolean flag) {
		this(tag, flag);
		this.nMFuncNo = mainFunc;
		this.nSFuncNo = subFunc;
		this.version = version;
		this.isBuffer = isBuffer;
	}

	/** The error code the server put into the reply (serverErrCode). */
	public int getErrorCode() {
		return serverErrCode;
	}

	/** The message the server put into the reply (serverMsg). */
	public String getErrorMessage() {
		return serverMsg;
	}

	public String getTag() {
		return tag;
	}

	public boolean getFlag() {
		return flag;
	}

	public short getnMFuncNo() {
		return nMFuncNo;
	}

	public void setnMFuncNo(short nMFuncNo) {
		this.nMFuncNo = nMFuncNo;
	}

	public short getnSFuncNo() {
		return nSFuncNo;
	}

	public int getVersion() {
		return version;
	}

	/** The command version sent with the request; the data version unless a subclass says otherwise. */
	public int getCmdVersion() {
		return version;
	}

	public boolean isAutoRefresh() {
		return autoRefresh;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	/** The server the request went to (set when it is sent). */
	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	/** The reply body as received. */
	public byte[] getResponseData() {
		return receiveData;
	}

	public byte[] getResponseBytes() {
		return receiveData;
	}

	public byte[] getReceiveData() {
		return receiveData;
	}

	public void setReceiveData(byte[] data) {
		this.receiveData = data;
	}
}
