package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * KlineRequest travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class KlineCoder extends JsonProtocolCoder<KlineRequest> {
}
