package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolW.
 */
public class CCoderW extends JsonProtocolCoder<CProtocolW> {
}
