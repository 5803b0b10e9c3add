package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolA2.
 */
public class GCoderA2 extends JsonProtocolCoder<GProtocolA2> {
}
