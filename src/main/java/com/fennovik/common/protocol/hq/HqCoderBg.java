package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of HqProtocolBg.
 */
public class HqCoderBg extends JsonProtocolCoder<HqProtocolBg> {
}
