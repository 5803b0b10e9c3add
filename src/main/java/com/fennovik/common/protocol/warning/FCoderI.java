package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of FProtocolI.
 */
public class FCoderI extends JsonProtocolCoder<FProtocolI> {
}
