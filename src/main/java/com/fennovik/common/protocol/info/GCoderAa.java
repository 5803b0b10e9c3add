package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolAa.
 */
public class GCoderAa extends JsonProtocolCoder<GProtocolAa> {
}
