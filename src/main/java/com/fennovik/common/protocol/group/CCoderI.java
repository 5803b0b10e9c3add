package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolI.
 */
public class CCoderI extends JsonProtocolCoder<CProtocolI> {
}
