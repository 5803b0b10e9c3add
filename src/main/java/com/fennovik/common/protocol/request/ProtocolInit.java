package com.fennovik.common.protocol.request;

import android.content.Context;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.protocol.ProtocolCoderInit;

/**
 * Readies the protocol layer at application start: the context coders read resources through,
 * and the coder registry.
 */
public class ProtocolInit {

	public static void init(Context context) {
		if (AppContextHolder.getContext() == null) {
			AppContextHolder.setContext(context);
		}
		ProtocolCoderInit.registerAll();
	}
}
