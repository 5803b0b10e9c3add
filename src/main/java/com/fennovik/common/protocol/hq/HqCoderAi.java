package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of HqProtocolAi.
 */
public class HqCoderAi extends JsonProtocolCoder<HqProtocolAi> {
}
