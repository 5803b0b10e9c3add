package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * FavorUpdateProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class FavorUpdateCoder extends JsonProtocolCoder<FavorUpdateProtocol> {
}
