package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of HqProtocolC.
 */
public class HqCoderC extends JsonProtocolCoder<HqProtocolC> {
}
