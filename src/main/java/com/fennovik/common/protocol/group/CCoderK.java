package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolK.
 */
public class CCoderK extends JsonProtocolCoder<CProtocolK> {
}
