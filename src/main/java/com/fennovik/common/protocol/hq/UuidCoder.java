package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * UuidRequest travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class UuidCoder extends JsonProtocolCoder<UuidRequest> {
}
