package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of HqProtocolE.
 */
public class HqCoderE extends JsonProtocolCoder<HqProtocolE> {
}
