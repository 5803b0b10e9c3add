package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolS.
 */
public class CCoderS extends JsonProtocolCoder<CProtocolS> {
}
