/*
 * Each overload builds a ProtocolStatus through RequestFactory with the app's APPID and the normal
 * message level. It hands the status to MessageSender, which sends it on a background thread, and
 * returns it at once, before any reply. The reply reaches l later on that thread.
 */
package com.fennovik.android.phone.request;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.request.RequestFactory;

/**
 * Sends the user feedback requests of the system server: a new feedback (with or without contact
 * numbers) and the device's feedback list.
 */
public class RequestSender {

	/** The device's earlier feedback with the replies. */
	public static ProtocolStatus send(String deviceId, INetReceiveListener l, String tag, boolean isAutoGet) {
		// Only the device ID and APPID select which feedback entries are listed.
		ProtocolStatus s = RequestFactory.requestDeviceApp(deviceId, AppConfig2.APPID, l, EMsgLevel.normal, tag,
				isAutoGet);
		MessageSender.sendMsg(s);
		return s;
	}

	public static ProtocolStatus send(String deviceId, String feedback, String phoneModel, String osType,
			String osVersion, String appType, String appVersion, INetReceiveListener l, String tag, boolean isAutoGet) {
		// The device and app fields are passed on without checks, so null or empty values reach
		// RequestFactory unchanged.
		ProtocolStatus s = RequestFactory.requestFeedback(deviceId, AppConfig2.APPID, feedback, phoneModel, osType,
				osVersion, appType, appVersion, l, EMsgLevel.normal, tag, isAutoGet);
		MessageSender.sendMsg(s);
		return s;
	}

	public static ProtocolStatus send(String deviceId, String feedback, String phoneModel, String osType,
			String osVersion, String appType, String appVersion, String phoneNum, String qq, INetReceiveListener l,
			String tag, boolean isAutoGet) {
		// Same as the previous overload, plus the phoneNum and qq contact fields.
		ProtocolStatus s = RequestFactory.requestFeedbackWithPhone(deviceId, AppConfig2.APPID, feedback, phoneModel,
				osType, osVersion, appType, appVersion, phoneNum, qq, l, EMsgLevel.normal, tag, isAutoGet);
		MessageSender.sendMsg(s);
		return s;
	}
}
