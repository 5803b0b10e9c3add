package com.fennovik.common.protocol.config;

import com.fennovik.common.protocol.JsonProtocol;

/**
 * Registry entry of the coder table; no code of the app sends it. Kept as a plain JSON protocol
 * that holds its whole reply.
 */
public class AProtocolA2 extends JsonProtocol {
	public AProtocolA2(String tag) {
		super(tag);
	}
}
