package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * BaccUpdateProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class BaccUpdateCoder extends JsonProtocolCoder<BaccUpdateProtocol> {
}
