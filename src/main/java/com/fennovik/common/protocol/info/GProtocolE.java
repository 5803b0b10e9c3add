package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocol;

/**
 * Registry entry of the coder table; no code of the app sends it. Kept as a plain JSON protocol
 * that holds its whole reply.
 */
public class GProtocolE extends JsonProtocol {
	public GProtocolE(String tag) {
		super(tag);
	}
}
