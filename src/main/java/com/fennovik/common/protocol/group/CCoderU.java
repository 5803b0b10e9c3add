package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolU.
 */
public class CCoderU extends JsonProtocolCoder<CProtocolU> {
}
