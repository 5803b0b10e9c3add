package com.fennovik.common.protocol.service;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of EProtocolI.
 */
public class ECoderI extends JsonProtocolCoder<EProtocolI> {
}
