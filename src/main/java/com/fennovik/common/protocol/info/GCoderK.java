package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolK.
 */
public class GCoderK extends JsonProtocolCoder<GProtocolK> {
}
