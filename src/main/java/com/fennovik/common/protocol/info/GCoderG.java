package com.fennovik.common.protocol.info;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of GProtocolG.
 */
public class GCoderG extends JsonProtocolCoder<GProtocolG> {
}
