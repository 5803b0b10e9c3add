package com.fennovik.common.protocol.config;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of AProtocolA2.
 */
public class ACoderA2 extends JsonProtocolCoder<AProtocolA2> {
}
