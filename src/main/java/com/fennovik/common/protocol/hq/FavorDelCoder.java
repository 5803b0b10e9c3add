package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * FavorDelProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class FavorDelCoder extends JsonProtocolCoder<FavorDelProtocol> {
}
