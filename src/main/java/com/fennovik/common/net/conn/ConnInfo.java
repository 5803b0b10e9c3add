package com.fennovik.common.net.conn;

/**
 * Where a message goes: the server type (201 trade, 202 quotes, 203/205 news, 204 auth/system,
 * 206 advisory) and the path on that server.
 */
public class ConnInfo {
	private final int serverType;
	private final String path;
	private final boolean isShort;

	private ConnInfo(int serverType, String path, boolean isShort) {
		this.serverType = serverType;
		this.path = path == null ? "" : path;
		this.isShort = isShort;
	}

	public static ConnInfo create(int serverType) {
		return new ConnInfo(serverType, "", true);
	}

	public static ConnInfo create(int serverType, String path) {
		return new ConnInfo(serverType, path, true);
	}

	/** isShort false: a message that belongs to a longer session (cloud sync); it travels the same way. */
	public static ConnInfo create(int serverType, String path, boolean isShort) {
		return new ConnInfo(serverType, path, isShort);
	}

	public int getServerType() {
		return serverType;
	}

	public String getPath() {
		return path;
	}

	public boolean isShort() {
		return isShort;
	}
}
