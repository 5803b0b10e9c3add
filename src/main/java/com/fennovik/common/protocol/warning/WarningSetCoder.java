package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * WarningSetResponse travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class WarningSetCoder extends JsonProtocolCoder<WarningSetResponse> {
}
