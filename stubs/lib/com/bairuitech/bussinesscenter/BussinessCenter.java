// Stand-in for AnyChat's call-center helper layer: call state between the screens and the SDK.
package com.bairuitech.bussinesscenter;

import android.app.Activity;
import android.content.Context;

import com.bairuitech.anychat.AnyChatCoreSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BussinessCenter {
	private static BussinessCenter instance;
	public static Context mContext;
	public static SessionItem sessionItem;
	public static int selfUserId;
	public static String selfUserName;
	/** The screen showing the running call, closed when the call ends. */
	public static Activity sessionActivity;

	private final Map<Integer, Integer> friendStatus = new HashMap<Integer, Integer>();

	public static synchronized BussinessCenter getBussinessCenter() {
		if (instance == null) {
			instance = new BussinessCenter();
		}
		return instance;
	}

	/** Users known online (status 1). */
	public List<Integer> getOnlineFriendDatas() {
		List<Integer> online = new ArrayList<Integer>();
		for (Map.Entry<Integer, Integer> e : friendStatus.entrySet()) {
			if (e.getValue() == 1) online.add(e.getKey());
		}
		return online;
	}

	public void onUserOnlineStatusNotify(int userId, int status) {
		friendStatus.put(userId, status);
	}

	public static void VideoCallControl(int type, int userId, int errorCode, int flags, int param, String userStr) {
		AnyChatCoreSDK sdk = AnyChatCoreSDK.getCurrent();
		if (sdk != null) {
			sdk.VideoCallControl(type, userId, errorCode, flags, param, userStr);
		}
	}

	public void onVideoCallRequest(int userId, int flags, int param, String userStr) {
		sessionItem = new SessionItem(flags, userId, selfUserId);
	}

	public void onVideoCallReply(int userId, int errorCode, int flags, int param, String userStr) {
		if (errorCode != 0) {
			sessionItem = null;
		}
	}

	/** The callee accepted: param is the room of the session, entered now. */
	public void onVideoCallStart(int userId, int flags, int param, String userStr) {
		if (sessionItem == null) {
			sessionItem = new SessionItem(flags, userId, selfUserId);
		}
		sessionItem.roomId = param;
		AnyChatCoreSDK sdk = AnyChatCoreSDK.getCurrent();
		if (sdk != null) {
			sdk.EnterRoom(param, "");
		}
	}

	public void onVideoCallEnd(int userId, int flags, int param, String userStr) {
		AnyChatCoreSDK sdk = AnyChatCoreSDK.getCurrent();
		if (sdk != null && sessionItem != null) {
			sdk.LeaveRoom(sessionItem.roomId);
		}
		sessionItem = null;
		if (sessionActivity != null) {
			sessionActivity.finish();
			sessionActivity = null;
		}
	}
}
