package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolY.
 */
public class GCoderY extends JsonProtocolCoder<GProtocolY> {
}
