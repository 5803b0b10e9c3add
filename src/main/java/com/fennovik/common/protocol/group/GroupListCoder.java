package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * GroupListProtocol travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class GroupListCoder extends JsonProtocolCoder<GroupListProtocol> {
}
