package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolC.
 */
public class CCoderC extends JsonProtocolCoder<CProtocolC> {
}
