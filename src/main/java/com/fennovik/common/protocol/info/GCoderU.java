package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolU.
 */
public class GCoderU extends JsonProtocolCoder<GProtocolU> {
}
