package com.fennovik.common.protocol.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.protocol.AProtocol;

/**
 * Receives a ProtocolStatus outcome on the network thread and hands it to the main thread, where
 * exactly one of onSuccess / onConnError / onNetError / onSentTimeout / onServerError /
 * onParseError runs, followed by onShowStatus with the status code (0 for success).
 */
public class ProtocolReceiveListener implements INetReceiveListener {
	public static final int STATUS_SUCCESS = 0;
	/** The server could not be reached (refused, no route, unknown host, no server for the type). */
	public static final int STATUS_CONN_ERROR = 1;
	/** The connection broke while sending or receiving. */
	public static final int STATUS_NET_ERROR = 2;
	/** No answer in time. */
	public static final int STATUS_SENT_TIMEOUT = 3;
	/** The server answered with an HTTP error status. */
	public static final int STATUS_SERVER_ERROR = 4;
	/** The reply could not be decoded. */
	public static final int STATUS_PARSE_ERROR = 5;

	/** The activity the requests belong to; a finished activity hears no replies. */
	protected Activity activity;

	public ProtocolReceiveListener() {
	}

	public ProtocolReceiveListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final int status, final ANetMsg msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(status, (ProtocolStatus) msg);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					dispatch(status, (ProtocolStatus) msg);
				}
			});
		}
	}

	private void dispatch(int status, ProtocolStatus ps) {
		if (activity != null && activity.isFinishing()) {
			return;
		}
		switch (status) {
		case STATUS_SUCCESS:
			onSuccess(ps, ps.getProtocol());
			break;
		case STATUS_CONN_ERROR:
			onConnError(ps);
			break;
		case STATUS_SENT_TIMEOUT:
			onSentTimeout(ps);
			break;
		case STATUS_SERVER_ERROR:
			onServerError(ps);
			break;
		case STATUS_PARSE_ERROR:
			onParseError(ps);
			break;
		default:
			onNetError(ps);
			break;
		}
		onShowStatus(status, ps);
	}

	protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
	}

	protected void onConnError(ProtocolStatus status) {
	}

	protected void onNetError(ProtocolStatus status) {
	}

	protected void onSentTimeout(ProtocolStatus status) {
	}

	protected void onServerError(ProtocolStatus status) {
	}

	protected void onParseError(ProtocolStatus status) {
	}

	/** Runs after every outcome; status 0 for success, else the error code. */
	protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
	}
}
