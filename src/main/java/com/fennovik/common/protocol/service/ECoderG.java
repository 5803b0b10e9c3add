package com.fennovik.common.protocol.service;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of EProtocolG.
 */
public class ECoderG extends JsonProtocolCoder<EProtocolG> {
}
