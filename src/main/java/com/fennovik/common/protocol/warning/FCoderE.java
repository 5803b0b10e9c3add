package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of FProtocolE.
 */
public class FCoderE extends JsonProtocolCoder<FProtocolE> {
}
