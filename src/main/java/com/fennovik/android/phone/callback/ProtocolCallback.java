package com.fennovik.android.phone.callback;

import android.app.Activity;

import com.fennovik.common.protocol.request.ProtocolReceiveListener;

/**
 * The callback screens extend to hear a request's outcome on the main thread (see
 * ProtocolReceiveListener for the order of the calls).
 */
public class ProtocolCallback extends ProtocolReceiveListener {

	public ProtocolCallback() {
		super();
	}

	public ProtocolCallback(Activity activity) {
		super(activity);
	}
}
