package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocol;

/**
 * Registry entry of the coder table; no code of the app sends it. Kept as a plain JSON protocol
 * that holds its whole reply.
 */
public class CProtocolI extends JsonProtocol {
	public CProtocolI(String tag) {
		super(tag);
	}
}
