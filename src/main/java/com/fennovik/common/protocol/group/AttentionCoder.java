package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * AttentionProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class AttentionCoder extends JsonProtocolCoder<AttentionProtocol> {
}
