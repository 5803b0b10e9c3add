package com.fennovik.common.protocol.user;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * PhoneBindRequest travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class PhoneBindCoder extends JsonProtocolCoder<PhoneBindRequest> {
}
