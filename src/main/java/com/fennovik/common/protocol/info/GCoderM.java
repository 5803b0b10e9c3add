package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolM.
 */
public class GCoderM extends JsonProtocolCoder<GProtocolM> {
}
