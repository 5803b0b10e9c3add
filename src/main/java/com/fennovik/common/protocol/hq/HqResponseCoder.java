package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * HqProtocolResponse travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class HqResponseCoder extends JsonProtocolCoder<HqProtocolResponse> {
}
