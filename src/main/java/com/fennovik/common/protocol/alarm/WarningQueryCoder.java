package com.fennovik.common.protocol.alarm;

import com.fennovik.common.protocol.JsonProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import java.nio.charset.StandardCharsets;

/** WarningQueryProtocol as plain JSON; the screen parses the reply's "sms" array itself, from smsArray. */
public class WarningQueryCoder extends JsonProtocolCoder<WarningQueryProtocol> {
	@Override
	protected void decode(WarningQueryProtocol protocol) throws ProtocolParserException {
		super.decode(protocol);
		byte[] body = protocol.getResponseData();
		protocol.smsArray = body == null ? "{}" : new String(body, StandardCharsets.UTF_8);
	}
}
