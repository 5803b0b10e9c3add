package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolO.
 */
public class GCoderO extends JsonProtocolCoder<GProtocolO> {
}
