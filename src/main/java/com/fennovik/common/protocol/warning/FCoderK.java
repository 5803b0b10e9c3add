package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of FProtocolK.
 */
public class FCoderK extends JsonProtocolCoder<FProtocolK> {
}
