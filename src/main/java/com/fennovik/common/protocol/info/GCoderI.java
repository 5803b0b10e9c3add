package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolI.
 */
public class GCoderI extends JsonProtocolCoder<GProtocolI> {
}
