package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolAi.
 */
public class GCoderAi extends JsonProtocolCoder<GProtocolAi> {
}
