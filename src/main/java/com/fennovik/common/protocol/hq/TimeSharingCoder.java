package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * TimeSharingRequest travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class TimeSharingCoder extends JsonProtocolCoder<TimeSharingRequest> {
}
