package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolC.
 */
public class GCoderC extends JsonProtocolCoder<GProtocolC> {
}
