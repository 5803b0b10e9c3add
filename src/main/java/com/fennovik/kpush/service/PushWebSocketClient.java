/*
 * WebSocket client for the push server: opening the socket sends the hello request, and binary
 * frames go to PushMessageReceiver. On close it either posts a delayed reconnect through
 * PushManager.mHandler or, when the stored version flag is false, schedules none.
 */
package com.fennovik.kpush.service;

import com.fennovik.kpush.common.DebugLog;
import com.fennovik.kpush.common.HttpUtil;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushPacketBuilder;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.handshake.ServerHandshake;

public class PushWebSocketClient extends org.java_websocket.client.WebSocketClient {
	public PushWebSocketClient(URI serverUri, org.java_websocket.drafts.Draft draft) {
		super(serverUri, draft);
	}

	public PushWebSocketClient(URI serverURI) {
		super(serverURI);
	}

	public boolean isVersionRight() {
		return PushManager.isVersionRight();
	}

	public boolean isLogined() {
		return PushManager.isLogined();
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		DebugLog.debug("PushClient", "push isconnection");
		// Starts the exchange; the HelloResponse leads to register or login.
		PushPacketBuilder.sendHelloRequest();
	}

	@Override
	public void onMessage(String message) {
		// Text frames are only logged; only binary frames reach PushMessageReceiver.
		DebugLog.debug("PushClient收到信息String：", message);
	}

	@Override
	public void onMessage(ByteBuffer bytes) {
		DebugLog.debug("PushClient", "登录后,websocket接收到数据");
		PushMessageReceiver.receiveDate(bytes);
	}

	public void onFragment(org.java_websocket.framing.Framedata fragment) {
		DebugLog.debug("received fragment:", "received fragment: " + new String(fragment.getPayloadData().array()));
	}

	// 连接关闭回调
	@Override
	public void onClose(int code, String reason, boolean remote) {
		// A stored wrong version stops reconnection here. Otherwise the logged-in flag is cleared,
		// and CONNECT_AGAIN is posted 10000 ms later when the network is up and push is enabled.
		if (!PreferenceHelper.getBoolean("push_right_version_or_wrong", true)) {
			if ((PushManager.pushClient != null) && (PushManager.pushClient.isOpen())) {
				PushManager.pushClient.close();
			}
		} else {
			PreferenceHelper.putBoolean("extra_is_logined", false);
			DebugLog.debug("断开连接啦啦啦", "Connection closed by " + (remote ? "remote peer" : "us"));
			boolean isNeedPushed = PreferenceHelper.getBoolean("is_need_pushed", true);
			if ((HttpUtil.isNetworkAvailable(PushManager.pushContext)) && (isNeedPushed)) {
				DebugLog.debug("PushClient断开连接 ", "由于有网络,推送功能也是打开的，PushClient将在10秒后重连 ");
				PushManager.mHandler.sendMessageDelayed(PushManager.mHandler.obtainMessage(PushManager.CONNECT_AGAIN, null), 10000L);
			}
		}
	}

	@Override
	public void onError(Exception ex) {
		// Only logs; no reconnect is scheduled from here.
		ex.printStackTrace();
		DebugLog.debug("PushClient连接超时 ", "PushClient连接超时 ");
	}
}
