package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolW.
 */
public class GCoderW extends JsonProtocolCoder<GProtocolW> {
}
