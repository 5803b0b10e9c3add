package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolAe.
 */
public class GCoderAe extends JsonProtocolCoder<GProtocolAe> {
}
