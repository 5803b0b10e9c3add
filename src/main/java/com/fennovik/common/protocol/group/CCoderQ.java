package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolQ.
 */
public class CCoderQ extends JsonProtocolCoder<CProtocolQ> {
}
