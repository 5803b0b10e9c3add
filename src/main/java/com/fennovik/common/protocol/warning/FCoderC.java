package com.fennovik.common.protocol.warning;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of FProtocolC.
 */
public class FCoderC extends JsonProtocolCoder<FProtocolC> {
}
