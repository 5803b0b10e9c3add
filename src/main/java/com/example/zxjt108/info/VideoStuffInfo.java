package com.example.zxjt108.info;

import com.google.gson.annotations.SerializedName;

/**
 * One video-witness staff member of the staff list (commonInfo/getVideoStaffN).
 */
public class VideoStuffInfo {
	/** AnyChat server of this staff member, "host:port". */
	@SerializedName("ip")
	private String ip;
	/** 0 = free, anything else = busy. */
	@SerializedName("status")
	private int status;
	/** AnyChat user id of the staff member, the target of the call. */
	@SerializedName("toid")
	private int toid;
	@SerializedName("staffName")
	private String staffName;
	@SerializedName("relayServer")
	private String relayServer;
	/** Measured connect time (client side only). */
	private String connectTime;

	public String getIp() {
		return ip;
	}

	public int getStatus() {
		return status;
	}

	public int getToid() {
		return toid;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getRelayServer() {
		return relayServer;
	}

	public String getConnectTime() {
		return connectTime;
	}

	public void setConnectTime(String connectTime) {
		this.connectTime = connectTime;
	}
}
