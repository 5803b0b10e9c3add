package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolQ.
 */
public class GCoderQ extends JsonProtocolCoder<GProtocolQ> {
}
