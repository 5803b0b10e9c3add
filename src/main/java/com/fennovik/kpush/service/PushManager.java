/*
 * Static controller for the push connection. startPush saves the server address, both alias
 * strings and the device ID in preferences. It then starts PushService when the network is up and
 * the push switch is on. A single shared WebSocket client in pushClient is built by connect, and
 * register, login and setAliases send protobuf requests over it. stopPush and resumePush flip the
 * persisted is_need_pushed switch, and resumePush replays startPush from stored values. mHandler
 * reruns connect, register or login when PushMessageReceiver and PushWebSocketClient post delayed
 * retries.
 */
package com.fennovik.kpush.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.DebugLog;
import com.fennovik.kpush.common.HttpUtil;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.kpush.common.PushPacketBuilder;
import com.fennovik.kpush.main.sync.basicsyncadapter.SyncAccountHelper;

import java.net.URI;
import java.util.List;

public class PushManager {
	/**
	 * Used for preferences, package lookups and broadcasts here, in the receiver and in the
	 * client. It is set by startPush or startWork, so one of them has to run before any of those
	 * paths.
	 */
	public static Context pushContext;
	/**
	 * The one socket that every send goes through; connect replaces it with a new client whenever
	 * it is null or not open.
	 */
	public static PushWebSocketClient pushClient;
	public static PushManager msgSendManager;
	/**
	 * When true, connect closes an open socket before reconnecting. The flag is cleared only when
	 * an open socket is actually closed, so a flag set while disconnected still applies to the
	 * next open socket.
	 */
	public static boolean isNetChange = false;
	/**
	 * Message codes for mHandler, posted with a delay to retry a connect, a register or a login.
	 */
	public static final int CONNECT_AGAIN = 0;
	public static final int REGIST_AGAIN = 1;
	public static final int LOGIN_AGAIN = 2;

	public static String deviceID = "";
	public static String AppKey;
	/**
	 * stopPush sets this to true; nothing in this class sets it back.
	 */
	public static boolean isStopSelf = false;
	public static boolean isStartAlarm = false;

	/**
	 * Persists inputs before checking deviceID, so even a rejected start updates the address and
	 * aliases that resumePush and the LoginResponse handler read later.
	 */
	public static void startPush(Context context, Intent intent, String deviceID, String ip, String ptjyUserId, String xyjyUserId, AliasCallback callback) {
		AppContext.setContext(context);

		// An empty or null address returns before anything is stored, so the previous
		// extra_last_service_ip stays available to resumePush.
		if (("".equals(ip)) || (ip == null)) {
			DebugLog.debug("MsgSendManager:start", "下发的服务器地址为空");
			return;
		}
		PreferenceHelper.putString("extra_last_service_ip", ip);
		PreferenceHelper.putString("extra_set_ptjy_alias", ptjyUserId);
		PreferenceHelper.putString("extra_set_xyjy_alias", xyjyUserId);

		// A null callback keeps the one already registered; resumePush relies on this when it
		// passes null.
		if (callback != null) {
			PushMessageReceiver.maliasCallback = callback;
		}
		pushContext = context;

		PushManager.deviceID = deviceID;
		// Only the exact empty string is rejected here; resumePush substitutes the stored ID when
		// the field is empty.
		if ("".equals(deviceID)) {
			DebugLog.debug("MsgSendManager:start", "由于传过来的设备deviceID为空，所以无法启动托送服务");
		} else {
			PreferenceHelper.putString("send.device.id", deviceID);
			PushConstants.initConst(context);

			// The default of true means push stays on until stopPush writes false.
			boolean isNeedPushed = PreferenceHelper.getBoolean("is_need_pushed", true);
			Intent mIntentPushNetwork;
			if (HttpUtil.isNetworkAvailable(pushContext)) {
				DebugLog.debug("MsgSendManager", "由于有网络，准备启动服务");
				if (isNeedPushed) {
					DebugLog.debug("MsgSendManager", "由于推送功能是打开状态，准备启动服务");
					mIntentPushNetwork = new Intent(pushContext, PushService.class);
					pushContext.startService(mIntentPushNetwork);
				} else {
					DebugLog.debug("MsgSendManager", "由于推送功能是关闭状态，无法启动服务");
				}
			} else {
				DebugLog.debug("MsgSendManager", "由于没有网络，不启动服务");
			}
			// Runs whether or not the service was started, as long as deviceID is non-empty.
			SyncAccountHelper.CreateSyncAccount(context);
		}
	}

	public static void stopPush(Context context) {
		// Written before the socket is closed, so onClose reads false and posts no CONNECT_AGAIN
		// reconnect for this close.
		PreferenceHelper.putBoolean("is_need_pushed", false);

		DebugLog.debug("msgSendManager", "关闭推送功能");

		isStopSelf = true;

		if ((pushClient != null) && (pushClient.isOpen())) {
			pushClient.close();
		}

		Intent mIntentStop = new Intent(context, PushService.class);
		// Uses the passed context, so startPush or startWork need not have run first.
		context.stopService(mIntentStop);
	}

	public static void resumePush(Context context) {
		// Example: if no address was ever stored, serverIP is "", and startPush returns at its
		// address check, leaving only the switch turned on.
		PreferenceHelper.putBoolean("is_need_pushed", true);
		DebugLog.debug("msgSendManager", "打开推送功能");

		String ptjyTagsStr = PreferenceHelper.getString("extra_set_ptjy_alias", "");
		String xyjyTagsStr = PreferenceHelper.getString("extra_set_xyjy_alias", "");
		String serverIP = PreferenceHelper.getString("extra_last_service_ip", "");

		// Reuses the deviceID from the last startPush in this process. In a new process it is "",
		// and the stored deviceID is used instead.
		String resumeID = "".equals(deviceID) ? PreferenceHelper.getString("send.device.id", "") : deviceID;
		// The null callback keeps whatever alias callback was registered before.
		startPush(context, null, resumeID, serverIP, ptjyTagsStr, xyjyTagsStr, null);
	}

	public static void startWork(Context context) {
		// Must be set before getAppKey and getRunningPackageName, which both read pushContext.
		pushContext = context;
		AppKey = getAppKey();
		String deviceID = PreferenceHelper.getString("send.device.id", "");
		// A non-empty result means no running task holds this package, and both stored alias
		// strings are then reset to "".
		if (!"".equals(getRunningPackageName())) {
			PreferenceHelper.putString("extra_set_ptjy_alias", "");
			PreferenceHelper.putString("extra_set_xyjy_alias", "");
		}

		// Without a saved device ID no address request is sent, so nothing further starts from
		// here.
		if ("".equals(deviceID)) {
			DebugLog.debug("MsgSendManager:startWork", "保存的deviceID为空，所以无法启动托送服务");
		} else {
			PushPacketBuilder.sendGetAddressRequest();
		}
	}

	public static void login(String registrationId, String deviceID) {
		DebugLog.debug("msgSendManager", "开始登录：");
		// Returns without sending when there is no socket or it is closed; nothing is queued, so a
		// caller must send again later.
		if ((pushClient == null) || (pushClient.isClosed())) {
			DebugLog.debug("msgSendManager", "没连上推送服务器：");
			return;
		}
		pushClient.send(PushPacketBuilder.buildLoginRequest(registrationId, deviceID));
	}

	public static void connect() {
		// Exceptions such as a malformed stored URI are printed and swallowed, and no retry is
		// scheduled from here.
		try {
			if ((pushClient != null) && (isNetChange)) {
				if (pushClient.isOpen()) {
					pushClient.close();
					isNetChange = false;
				}
			}
			// An open socket is reused as is; otherwise a new client is built and starts
			// connecting, and its onOpen sends the hello request.
			if ((pushClient == null) || (!pushClient.isOpen())) {
				// The address comes from push_server_ip_data, not from the extra_last_service_ip
				// that startPush saves.
				URI uri = new URI(PreferenceHelper.getString("push_server_ip_data", ""));
				pushClient = new PushWebSocketClient(uri, new org.java_websocket.drafts.Draft_6455());
				pushClient.connect();
				DebugLog.debug("connectServer", "启动websocket连接服务器。。。。。" + PreferenceHelper.getString("push_server_ip_data", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.debug("connectServer失败", "" + e);
		}
	}

	public static void setAliases(String ptjyAliasStr, String xyjyAliasStr, AliasCallback callback) {
		DebugLog.debug("msgSendManager", "准备设置别名：");
		// While disconnected, only stores the strings and leaves the callback unchanged. The
		// LoginResponse handler sends the stored strings after the next successful login.
		if ((pushClient == null) || (pushClient.isClosed())) {
			DebugLog.debug("msgSendManager", "没连上推送服务器：");
			PreferenceHelper.putString("extra_set_ptjy_alias", ptjyAliasStr);
			PreferenceHelper.putString("extra_set_xyjy_alias", xyjyAliasStr);
			return;
		}
		// Replaced even with null, unlike startPush, so a null here drops the earlier callback for
		// later results.
		PushMessageReceiver.maliasCallback = callback;
		String clientId = PreferenceHelper.getString("send.registration.id", null);
		// The registration ID exists only after a successful register; without it the request is
		// skipped with just a log line.
		if (clientId != null) {
			DebugLog.debug("msgSendManager", "开始获取历史消息：");
			pushClient.send(PushPacketBuilder.buildSetAliasesRequest(clientId, ptjyAliasStr, xyjyAliasStr));
		} else {
			DebugLog.debug("msgSendManager", "设置别名是检查到推送注册号为空：");
		}
	}

	public static void register(String deviceID) {
		DebugLog.debug("msgSendManager", "开始注册：");
		if ((pushClient == null) || (pushClient.isClosed())) {
			DebugLog.debug("msgSendManager", "没连上推送服务器：");
			return;
		}
		pushClient.send(PushPacketBuilder.buildRegisterRequest(deviceID));
	}

	/**
	 * Sends the given bytes unchanged; the caller builds the packet.
	 */
	public static void sendVersion(byte[] message) {
		DebugLog.debug("msgSendManager", "发送版本确认：");
		if ((pushClient == null) || (pushClient.isClosed())) {
			DebugLog.debug("msgSendManager", "没连上推送服务器：");
			return;
		}
		pushClient.send(message);
	}

	/**
	 * Unlike the other senders, this does not check pushClient. The receiver calls it while
	 * handling a frame that arrived on that socket.
	 */
	public static void sendAck(String messageID, String serviceMessageID) {
		pushClient.send(PushPacketBuilder.buildPushMessageAckRequest(messageID, serviceMessageID));
	}

	public static String getAppKey() {
		try {
			@SuppressWarnings("deprecation")
			Bundle metaData = pushContext.getPackageManager().getApplicationInfo(pushContext.getPackageName(), 128).metaData;
			String appKey = metaData.getString("KDSPUSH_APPKEY");
			return appKey;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// "" is returned only when the package lookup fails; a key absent from the metadata gives
		// null from Bundle.getString.
		return "";
	}

	/**
	 * The context argument is not read; only the state of the shared socket counts.
	 */
	public static boolean isConnected(Context context) {
		if ((pushClient == null) || (!pushClient.isOpen())) {
			return false;
		}
		return true;
	}

	public static boolean isLogined() {
		// True after a successful LoginResponse; onClose sets it back to false when the version
		// flag is true.
		return PreferenceHelper.getBoolean("extra_is_logined", false);
	}

	public static boolean isVersionRight() {
		// Defaults to true, so before any HelloResponse the version counts as right.
		return PreferenceHelper.getBoolean("push_right_version_or_wrong", true);
	}

	// 应用处于运行任务中时返回空串，否则返回本应用包名
	public static String getRunningPackageName() {
		PackageInfo info = null;
		try {
			info = pushContext.getPackageManager().getPackageInfo(pushContext.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the lookup failed, packageName stays "" and is compared against each task's package
		// names.
		String packageName = "";
		if (info != null) {
			packageName = info.packageName;
		}
		String runningPackageName = packageName;
		ActivityManager am = (ActivityManager) pushContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 tasks. A task with this package at its top or base ends the loop with
		// "". An empty task list yields the package name.
		List<RunningTaskInfo> mRunningTasks = am.getRunningTasks(100);
		for (RunningTaskInfo ti : mRunningTasks) {
			ComponentName top = ti.topActivity;
			ComponentName base = ti.baseActivity;
			if ((top.getPackageName().equals(packageName)) || (base.getPackageName().equals(packageName))) {
				runningPackageName = "";
				break;
			}
			runningPackageName = packageName;
		}

		return runningPackageName;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that loads PushManager, so that
	 * thread must have one. Each case reads the stored IDs when it runs, so values changed during
	 * the delay are used.
	 */
	public static final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CONNECT_AGAIN:
				DebugLog.debug("PushClient", "connect again");
				connect();
				break;
			case REGIST_AGAIN:
				DebugLog.debug("PushClient", "regist again");

				// Uses the stored device ID rather than the value from the failed attempt.
				String anApp = PreferenceHelper.getString("send.device.id", "");
				register(anApp);
				break;
			case LOGIN_AGAIN:
				DebugLog.debug("PushClient", "login again");

				// A null registration ID is passed to login unchanged.
				String clientId = PreferenceHelper.getString("send.registration.id", null);
				String anAp = PreferenceHelper.getString("send.device.id", "");
				login(clientId, anAp);
				break;
			}
		}
	};
}
