package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolO.
 */
public class CCoderO extends JsonProtocolCoder<CProtocolO> {
}
