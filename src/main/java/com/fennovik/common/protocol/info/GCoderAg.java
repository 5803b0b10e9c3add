package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolAg.
 */
public class GCoderAg extends JsonProtocolCoder<GProtocolAg> {
}
