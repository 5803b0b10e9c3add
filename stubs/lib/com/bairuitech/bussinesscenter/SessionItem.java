// Stand-in for AnyChat's call-center helper layer (com.bairuitech.bussinesscenter): one call session.
package com.bairuitech.bussinesscenter;

public class SessionItem {
	public int sessionType;
	public int peerUserItem;
	public int selfUserItem;
	public int roomId;

	public SessionItem(int sessionType, int peerUserItem, int selfUserItem) {
		this.sessionType = sessionType;
		this.peerUserItem = peerUserItem;
		this.selfUserItem = selfUserItem;
	}
}
