package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of FProtocolG.
 */
public class FCoderG extends JsonProtocolCoder<FProtocolG> {
}
