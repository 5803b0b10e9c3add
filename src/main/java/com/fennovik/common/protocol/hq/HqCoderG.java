package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of HqProtocolG.
 */
public class HqCoderG extends JsonProtocolCoder<HqProtocolG> {
}
