package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * KlineSimpleRequest travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class KlineSimpleCoder extends JsonProtocolCoder<KlineSimpleRequest> {
}
