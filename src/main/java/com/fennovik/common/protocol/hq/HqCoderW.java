package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of HqProtocolW.
 */
public class HqCoderW extends JsonProtocolCoder<HqProtocolW> {
}
