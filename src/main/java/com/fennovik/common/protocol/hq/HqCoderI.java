package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of HqProtocolI.
 */
public class HqCoderI extends JsonProtocolCoder<HqProtocolI> {
}
