package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolE.
 */
public class GCoderE extends JsonProtocolCoder<GProtocolE> {
}
