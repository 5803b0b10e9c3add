package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolS.
 */
public class GCoderS extends JsonProtocolCoder<GProtocolS> {
}
