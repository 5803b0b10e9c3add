package com.fennovik.android.phone.callback;

import android.app.Activity;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * The callback screens extend to hear a request's outcome on the main thread (see
 * ProtocolReceiveListener for the order of the calls).
 * <p>
 * The news 2.0 protocols answer from their cache first and then from the network; for them there
 * are three more calls:
 * <ul>
 * <li>onSuccess2(from, status, protocol): data arrived; from is 1 for the network answer, 0 for
 * the cached one.</li>
 * <li>onNetAndDataStatus(netStatus, dataStatus, status, protocol): after the network answer (once
 * onSuccess is done) or its failure; netStatus 0 answered, 1 failed; dataStatus 0 no data, 1 data (more may follow), 2 all
 * data loaded.</li>
 * <li>onShowStatus(code, status, protocol): last, after every outcome.</li>
 * </ul>
 */
public class ProtocolCallback extends ProtocolReceiveListener {
	public static final int FROM_CACHE = 0;
	public static final int FROM_NET = 1;
	public static final int NET_OK = 0;
	public static final int NET_FAILED = 1;
	public static final int DATA_NONE = 0;
	public static final int DATA_SOME = 1;
	public static final int DATA_ALL = 2;

	/** Data state of a protocol, for onNetAndDataStatus. */
	public interface DataState {
		int getDataStatus();
	}

	public ProtocolCallback() {
		super();
	}

	public ProtocolCallback(Activity activity) {
		super(activity);
	}

	/** A protocol's cached data, handed over on the main thread before the network answers. */
	public void onCacheLoaded(ProtocolStatus status, AProtocol protocol) {
		onSuccess2(FROM_CACHE, status, protocol);
	}

	@Override
	protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
		super.onSuccess(status, protocol);
		onSuccess2(FROM_NET, status, protocol);
	}

	private void failed(ProtocolStatus status) {
		AProtocol protocol = status.getProtocol();
		onNetAndDataStatus(NET_FAILED, dataStatus(protocol), status, protocol);
	}

	private static int dataStatus(AProtocol protocol) {
		return protocol instanceof DataState ? ((DataState) protocol).getDataStatus() : DATA_SOME;
	}

	@Override
	protected void onConnError(ProtocolStatus status) {
		super.onConnError(status);
		failed(status);
	}

	@Override
	protected void onNetError(ProtocolStatus status) {
		super.onNetError(status);
		failed(status);
	}

	@Override
	protected void onSentTimeout(ProtocolStatus status) {
		super.onSentTimeout(status);
		failed(status);
	}

	@Override
	protected void onServerError(ProtocolStatus status) {
		super.onServerError(status);
		failed(status);
	}

	@Override
	protected void onParseError(ProtocolStatus status) {
		super.onParseError(status);
		failed(status);
	}

	@Override
	protected void onShowStatus(int code, ProtocolStatus status) {
		super.onShowStatus(code, status);
		if (code == STATUS_SUCCESS) { // after onSuccess has run to its end (a screen's empty state stays shown)
			onNetAndDataStatus(NET_OK, dataStatus(status.getProtocol()), status, status.getProtocol());
		}
		onShowStatus(code, status, status.getProtocol());
	}

	protected void onSuccess2(int from, ProtocolStatus status, AProtocol protocol) {
	}

	protected void onNetAndDataStatus(int netStatus, int dataStatus, ProtocolStatus status, AProtocol protocol) {
	}

	protected void onShowStatus(int code, ProtocolStatus status, AProtocol protocol) {
	}
}
