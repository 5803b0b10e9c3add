package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * MinuteProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class MinuteCoder extends JsonProtocolCoder<MinuteProtocol> {
}
