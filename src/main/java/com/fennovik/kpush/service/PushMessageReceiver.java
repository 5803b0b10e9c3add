/*
 * Dispatches each binary frame from the push socket by its packet type and drives the session
 * through it. A successful HelloResponse leads to register or login, RegisterResponse stores the
 * registration ID and logs in, and LoginResponse marks the session logged in and sends the stored
 * aliases. SetAliasesResponse reports to the shared alias callback. OnPushMessage turns its
 * notification and custom parts into broadcasts restricted to this package and then acks the
 * message. State is shared with PushManager through PreferenceHelper keys, and a body that fails
 * to parse is printed and dropped.
 */
package com.fennovik.kpush.service;

import android.content.Intent;

import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.android.phone.R;
import com.fennovik.kpush.common.DebugLog;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.kpush.common.PushPacketBuilder;
import com.fennovik.kpush.proto.AckProto;
import com.fennovik.kpush.proto.AliasProto;
import com.fennovik.kpush.proto.CustomProto;
import com.fennovik.kpush.proto.HelloProto;
import com.fennovik.kpush.proto.LoginProto;
import com.fennovik.kpush.proto.MessageProto;
import com.fennovik.kpush.proto.PushProto;
import com.fennovik.kpush.proto.RegisterProto;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class PushMessageReceiver {
	public static ArrayList<JSONObject> arrayList;
	public static TopicsCallback msetTopicsCallback;
	/**
	 * Set by startPush when non-null and by setAliases; passed back into setAliases after each
	 * login.
	 */
	public static AliasCallback maliasCallback;

	// 服务端数据过来的地方
	public static void receiveDate(ByteBuffer bytes) {
		PushProto.PushPacket pushPacket = PushPacketBuilder.parseMessage(bytes);
		// Packet types not matched below are ignored.
		String cmdTypePacket = pushPacket.getPacketType();
		if (cmdTypePacket.equals("HelloResponse")) {
			try {
				HelloProto.HelloResponse loginResponse = HelloProto.HelloResponse.parseFrom(pushPacket.getData());
				int resultCode = loginResponse.getResultCode();
				// Any non-success code, including PUSH_WRONG_VERSION, stores false; onClose then
				// schedules no reconnect until a later success stores true.
				if (resultCode == PushConstants.PUSH_SERVER_RESPONE_SUCCESS) {
					PreferenceHelper.putBoolean("push_right_version_or_wrong", true);
					DebugLog.debug("ManagePushData", "版本号正确，开始注册或者登录");

					// The stored registration ID decides the next step; null means none has been
					// saved yet.
					String registrationId = PreferenceHelper.getString("send.registration.id", null);
					String anApp = PreferenceHelper.getString("send.device.id", "");

					// 如果是未注册过，则需要先注册
					if (null == registrationId) {
						PushManager.register(anApp);
					} else {
						DebugLog.debug("ManagePushData", "已经有注册id，直接登录");
						PushManager.login(registrationId, anApp);
					}
				} else {
					if (resultCode == PushConstants.PUSH_WRONG_VERSION) {
						PreferenceHelper.putBoolean("push_right_version_or_wrong", false);
						DebugLog.debug("ManagePushData", "hello验证失败" + loginResponse.getErrorMessage());
					} else {
						PreferenceHelper.putBoolean("push_right_version_or_wrong", false);
						DebugLog.debug("ManagePushData", "hello验证其他错" + resultCode + ":" + loginResponse.getErrorMessage());
					}
				}

			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}

		} else if (cmdTypePacket.equals("RegisterResponse")) {
			try {
				RegisterProto.RegisterResponse regResponse = RegisterProto.RegisterResponse.parseFrom(pushPacket.getData());
				int resultCode = regResponse.getResultCode();

				String anApp = PreferenceHelper.getString("send.device.id", "");
				if (resultCode == PushConstants.PUSH_SERVER_RESPONE_SUCCESS) {
					DebugLog.debug("ManagePushData", "注册成功");

					String clientId = regResponse.getRegistrationId();
					// setPackage restricts delivery to receivers in this app.
					Intent mIntentRegistered = new Intent(PushConstants.ACTION_REGISTRATION_ID);
					mIntentRegistered.setPackage(PushManager.pushContext.getPackageName());
					mIntentRegistered.putExtra("send.registration.id", clientId);

					DebugLog.debug("ManagePushData", "发送注册id广播：" + clientId);

					PushManager.pushContext.sendBroadcast(mIntentRegistered);
					// Saved before login, so LOGIN_AGAIN retries and later hello responses reuse
					// it instead of registering again.
					PreferenceHelper.putString("send.registration.id", clientId);
					PushManager.login(clientId, anApp);

				} else {
					// Only this code retries, 5 * 60 * 1000 = 300000 ms later through
					// REGIST_AGAIN; any other failure code only logs, and no retry follows.
					if (resultCode == PushConstants.PUSH_REGISTRESPONE_FAILED_REGIST) {
						DebugLog.debug("ManagePushData", "注册情况：注册失败，五分钟后重新注册");
						PushManager.mHandler.sendMessageDelayed(PushManager.mHandler.obtainMessage(PushManager.REGIST_AGAIN, null), 5 * 60 * 1000);
					} else {
						DebugLog.debug("ManagePushData", "注册失败" + regResponse.getErrorMessage());
					}
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		} else if (cmdTypePacket.equals("LoginResponse")) {
			try {
				LoginProto.LoginResponse loginResponse = LoginProto.LoginResponse.parseFrom(pushPacket.getData());
				if (loginResponse.getResultCode() == PushConstants.PUSH_SERVER_RESPONE_SUCCESS) {
					DebugLog.debug("ManagePushData", "登录情况：登录成功");
					loginResponse.getClientId();
					String ptjyTagsStr = PreferenceHelper.getString("extra_set_ptjy_alias", "");
					String xyjyTagsStr = PreferenceHelper.getString("extra_set_xyjy_alias", "");

					// Set before setAliases runs; onClose clears it when the connection drops.
					PreferenceHelper.putBoolean("extra_is_logined", true);
					// Sends the aliases saved by startPush, or by setAliases while disconnected,
					// so aliases requested before login take effect now.
					PushManager.setAliases(ptjyTagsStr, xyjyTagsStr, maliasCallback);
				} else if (loginResponse.getResultCode() == PushConstants.PUSH_USERNAME_ERROR) {
					DebugLog.debug("ManagePushData", "登录情况：用户名不正确，重新注册");
					String anApp = PreferenceHelper.getString("send.device.id", "");
					// On success, register stores a new registration ID and logs in again.
					PushManager.register(anApp);
				} else if (loginResponse.getResultCode() == PushConstants.PUSH_EXISTED_USERNAME_BUT_FAILED_LOGIN) {
					DebugLog.debug("ManagePushData", "登录情况：账号存在，但是登录失败,五分钟重新登录");
					// Retried 300000 ms later through LOGIN_AGAIN, with the stored IDs read again
					// at that time.
					PushManager.mHandler.sendMessageDelayed(PushManager.mHandler.obtainMessage(PushManager.LOGIN_AGAIN, null), 5 * 60 * 1000);
				} else {
					DebugLog.debug("ManagePushData", "登录情况： " + loginResponse.getErrorMessage());
				}

			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		} else if (cmdTypePacket.equals("SetAliasesResponse")) {
			try {
				AliasProto.SetAliasesResponse sendBindAliasResponse = AliasProto.SetAliasesResponse.parseFrom(pushPacket.getData());
				sendBindAliasResponse.getMessageId();
				ProtocolStringList aliases = sendBindAliasResponse.getAliasesList();
				// Joins the aliases with commas and trims the last one. Example: ["a","b"] builds
				// "a,b," and becomes "a,b"; an empty list leaves "".
				StringBuffer aliasesBuffer = new StringBuffer();
				for (Iterator iterator = aliases.iterator(); iterator.hasNext();) {
					Object alias = iterator.next();
					aliasesBuffer.append(String.valueOf(alias) + ",");
				}
				String strAliases = "";
				int resultCode;
				if (aliasesBuffer.length() > 0) {
					strAliases = aliasesBuffer.substring(0, aliasesBuffer.length() - 1);
				}
				resultCode = sendBindAliasResponse.getResultCode();
				if (resultCode == PushConstants.PUSH_SERVER_RESPONE_SUCCESS) {
					DebugLog.debug("ManagePushData", "设置别名成功" + strAliases);
					// Code 0 on success and 1 on failure, whatever the server's code; the set
					// argument is null on both paths.
					if (maliasCallback != null) {
						maliasCallback.onAliasResult(0, strAliases, null);
					}
					// Only a successful result is persisted.
					PreferenceHelper.putString("push_app_alias", strAliases);
				} else {
					if (maliasCallback != null) {
						maliasCallback.onAliasResult(1, strAliases, null);
					}
					DebugLog.debug("ManagePushData", "设置别名失败:" + sendBindAliasResponse.getErrorMessage());
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		} else if (cmdTypePacket.equals("OnPushMessage")) {
			// Read before parsing. "" means a running task holds this app, which decides below
			// whether a private notification is delivered.
			String packageName = PushManager.getRunningPackageName();
			try {
				MessageProto.PushMessage messagePush = MessageProto.PushMessage.parseFrom(pushPacket.getData());

				String messageID = messagePush.getMessageId();
				MessageProto.MessageBody messageBody = messagePush.getBody();
				String serviceMessageID = messageBody.getServiceMessageId();
				long serviceTimestamp = messageBody.getTimestamp();

				MessageProto.NotificationMessage notifcationMessage = messageBody.getContent().getNotificationMessage();
				MessageProto.Notification notification = notifcationMessage.getNotification();

				String notificationTitle = notification.getTitle();
				if ("".equals(notificationTitle)) {
					// With this fallback the notification branch runs whenever app_name is
					// non-empty, even for a message without a notification title.
					notificationTitle = PushManager.pushContext.getString(R.string.app_name);
				}

				CustomProto.CustomMessage customMessage = messageBody.getCustomMessage();
				String customTitle = customMessage.getTitle();
				Intent mIntent;
				if (!"".equals(notificationTitle)) {
					DebugLog.debug("ManagePushData", "收到通知消息");
					notifcationMessage.getExtraBytes();
					// The extra must be a JSON object; a parse failure jumps to the catch below,
					// which skips the broadcasts not yet sent and the ack.
					JSONObject extraData = NBSJSONObjectInstrumentation.init(notifcationMessage.getExtra());
					// 私有消息在应用未处于前台任务时不广播
					if (extraData.has("private")) {
						if (!"".equals(packageName)) {
							// Returning here also skips the custom-message broadcast and the ack.
							return;
						}
					}

					// The service message ID is written under messageID, replacing any value
					// already at that key.
					extraData.put("messageID", serviceMessageID);

					String strExtra = NBSJSONObjectInstrumentation.toString(extraData);
					mIntent = new Intent(PushConstants.ACTION_NOTIFICATION_RECEIVED);
					mIntent.setPackage(PushManager.pushContext.getPackageName());
					mIntent.putExtra("extra_notification_title", notificationTitle);
					mIntent.putExtra("extra_alert", notification.getAlert());
					mIntent.putExtra("extra_extra", strExtra);
					mIntent.putExtra("extra_message_time", serviceTimestamp);

					PushManager.pushContext.sendBroadcast(mIntent);
				}
				// Independent of the notification part, so one message can send both broadcasts.
				// They use the same extra keys but different actions, and only this one adds
				// contentType.
				if (!"".equals(customTitle)) {
					DebugLog.debug("ManagePushData", "收到自定义消息");
					String alert = customMessage.getAlert();
					String contentType = customMessage.getContentType();

					JSONObject extraData = NBSJSONObjectInstrumentation.init(customMessage.getExtra());
					extraData.put("messageID", serviceMessageID);

					String strExtra = NBSJSONObjectInstrumentation.toString(extraData);
					mIntent = new Intent(PushConstants.ACTION_MESSAGE_RECEIVED);
					mIntent.setPackage(PushManager.pushContext.getPackageName());
					mIntent.putExtra("extra_notification_title", customTitle);
					mIntent.putExtra("extra_alert", alert);
					mIntent.putExtra("extra_extra", strExtra);
					mIntent.putExtra("extra_message_time", serviceTimestamp);
					mIntent.putExtra("contentType", contentType);

					PushManager.pushContext.sendBroadcast(mIntent);
				}
				// Acks with both IDs only after the broadcasts; an early private return or any
				// exception above skips it.
				PushManager.sendAck(messageID, serviceMessageID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cmdTypePacket.equals("PushMessageAckResponse")) {
			try {
				// The ack response is parsed and its fields read, but nothing is stored or acted
				// on.
				AckProto.AckResponse ackResponse = AckProto.AckResponse.parseFrom(pushPacket.getData());

				ackResponse.getMessageId();
				ackResponse.getErrorCode();
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}
}
