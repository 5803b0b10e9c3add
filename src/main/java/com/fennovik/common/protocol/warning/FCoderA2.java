package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of FProtocolA2.
 */
public class FCoderA2 extends JsonProtocolCoder<FProtocolA2> {
}
