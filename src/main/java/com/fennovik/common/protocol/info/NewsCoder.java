package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * NewsProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class NewsCoder extends JsonProtocolCoder<NewsProtocol> {
}
