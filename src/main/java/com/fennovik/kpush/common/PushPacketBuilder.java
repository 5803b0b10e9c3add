/*
 * Builds the push protocol's protobuf requests and wraps each one in a PushPacket envelope. The
 * envelope's packet type string names the inner message, and its data holds that message's
 * serialized bytes. The build*Request methods return the envelope as a byte array for the caller
 * to send. sendHelloRequest hands its envelope to PushManager.sendVersion, and
 * sendGetAddressRequest fills its request from stored preferences and posts it through
 * HttpUtil.postData to the last stored service address. parseMessage turns envelope bytes back
 * into a PushPacket.
 */
package com.fennovik.kpush.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.fennovik.kpush.proto.GetAddressProto.GetAddressRequest;
import com.fennovik.kpush.proto.HeaderProto.PushHeader;
import com.fennovik.kpush.proto.HelloProto.HelloRequest;
import com.fennovik.kpush.proto.LoginProto.LoginRequest;
import com.fennovik.kpush.proto.PushMessageAckProto.PushMessageAckRequest;
import com.fennovik.kpush.proto.PushProto.PushPacket;
import com.fennovik.kpush.proto.RegisterProto.RegisterRequest;
import com.fennovik.kpush.proto.SetAliasesProto.SetAliasesRequest;
import com.fennovik.kpush.service.PushManager;

import java.nio.ByteBuffer;

/**
 * 开放通用接口
 */
public class PushPacketBuilder {
	// -------------------------公共方法------------------------------//

	/**
	 * 创建标准消息包
	 * 
	 * @param packetId
	 *            包名
	 * @param buffer
	 *            消息数据字节码
	 * @return 标准消息包
	 */
	public static PushPacket buildMessage(String packetId, ByteString buffer) {
		 // The packet type is the receiver's only clue to what the data holds, so it must match
		 // the inner message's name, as each caller here passes it.
		 PushPacket.Builder message = PushPacket
				 .newBuilder();
		 // 设置包名
		 message.setPacketType(packetId);
		 // 设置protobuf数据
		 message.setData(buffer);
		 // 返回结果
		return message.build();
	}

	/**
	 * 解析标准消息包
	 * 
	 * @param message
	 *            数据字节码
	 * @return 标准消息包
	 */
	public static PushPacket parseMessage(ByteBuffer message) {
		PushPacket result = null;
		try {
			// array() takes the whole backing array and ignores the buffer's position and limit,
			// and it throws for a buffer without an accessible array. Malformed bytes give null
			// instead of an exception.
			result = PushPacket.parseFrom(message.array());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建注册请求包
	 * 
	 * @param deviceToken
	 *            设备tocken
	 * @return
	 */
	public static byte[] buildRegisterRequest(String deviceToken) {
		// The app key comes from PushManager.AppKey as it stands when this method is called.
		RegisterRequest.Builder buffer = RegisterRequest
				.newBuilder();
		// 设置header
		buffer.setHeader(PushHeader.valueOf(0));
		// 设置deviceToken
		buffer.setDeviceToken(deviceToken);
		// 设置制定key
		buffer.setAppKey(PushManager.AppKey);
		// 返回数据字节码
		return buildMessage("RegisterRequest",
				buffer.build().toByteString()).toByteArray();
	}

	/**
	 * 创建登录请求包
	 * 
	 * @param userId
	 *            用户id
	 * @param deviceToken
	 *            设备tocken
	 * @return
	 */
	public static byte[] buildLoginRequest(String userId, String deviceToken) {
		
		LoginRequest.Builder buffer = LoginRequest.newBuilder();
		// 设置header
		buffer.setHeader(PushHeader.valueOf(0));
		// 设置deviceToken
		buffer.setDeviceToken(deviceToken);
		// 设置制定key
		buffer.setAppKey(PushManager.AppKey);
		// 设置用户id
		buffer.setUserId(userId);
		// 返回数据字节码
		return buildMessage("LoginRequest", buffer.build().toByteString()).toByteArray();
	}

	/**
	 * 创建标签请求包
	 * 
	 * @param setType
	 *            标签类型
	 * @param aliasList
	 *            设置信息集合
	 * @return
	 */
	public static byte[] buildSetAliasesRequest(String setType,
			String aliasList, String tagMess) {
		SetAliasesRequest.Builder buffer = SetAliasesRequest.newBuilder();
		// 设置类型
		buffer.setType(setType);
		// 设置标签或别名
		buffer.addAlias(aliasList);
		// Both values go into the same repeated alias field, aliasList first and tagMess second,
		// so the receiver can tell them apart only by position.
		buffer.addAlias(tagMess);
		// 返回数据字节码
		return buildMessage("SetAliasesRequest", buffer.build().toByteString()).toByteArray();
	}

	/**
	 * 创建消息回执请求包
	 * 
	 * @param messageId
	 *            消息id
	 * @param errorNo
	 *            错误码
	 * @return
	 */
	public static byte[] buildPushMessageAckRequest(String messageId,
			String errorNo) {
		PushMessageAckRequest.Builder buffer = PushMessageAckRequest
				.newBuilder();
		// 设置消息id
		buffer.setMessageId(messageId);
		// 设置错误码
		buffer.setErrorNo(errorNo);
		// 返回数据字节码
		return buildMessage("PushMessageAckRequest",
				buffer.build().toByteString()).toByteArray();
	}
	
	public static void sendHelloRequest() {
		HelloRequest.Builder buffer = HelloRequest.newBuilder();
		// 设置版本号
		buffer.setVersion("1.3.0");
		// A failed package lookup gives version code 0, which is sent as the string "0".
		buffer.setAppVersionCode(getVersionCode(AppContext.getContext()) + "");
		buffer.setReserved("");
		// 发送数据字节码
		PushManager.sendVersion(buildMessage("HelloRequest",
				buffer.build().toByteString()).toByteArray());

	}
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageInfo packageInfo = getPackageInfo2(context);
		if (packageInfo != null)
			versionCode = packageInfo.versionCode;
		return versionCode;
	}
	
	private static PackageInfo getPackageInfo2(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 16384);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
	public static void sendGetAddressRequest() {
		GetAddressRequest.Builder gar = GetAddressRequest.newBuilder();
	    PushHeader header = PushHeader.valueOf(0);
		// Missing preferences default to empty strings, so the request is still built and sent.
		String deviceid  = PreferenceHelper.getString(PushConstants.EXTRA_DEVICE_ID, "");
		String registrationid  = PreferenceHelper.getString(PushConstants.EXTRA_REGISTRATION_ID, "");
		String app = PushManager.getAppKey() ;
		gar.setHeader(header);
		gar.setDeviceId(deviceid);
		gar.setAppKey(app);
		gar.setRegistrationId(registrationid);
		// The post target is the stored EXTRA_LAST_SERVICE_IP value. If it is absent, the empty
		// string makes URL construction fail inside postData, which prints the error and sends
		// nothing.
		String testAddress =  PreferenceHelper.getString(PushConstants.EXTRA_LAST_SERVICE_IP, "") ;
		HttpUtil.postData(buildMessage("GetAddressRequest",
				gar.build().toByteString()).toByteArray(), testAddress);
	}
}
