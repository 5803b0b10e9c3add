package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolE.
 */
public class CCoderE extends JsonProtocolCoder<CProtocolE> {
}
