package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * VerifyCodeProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class VerifyCodeCoder extends JsonProtocolCoder<VerifyCodeProtocol> {
}
