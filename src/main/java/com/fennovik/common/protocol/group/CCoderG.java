package com.fennovik.common.protocol.group;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of CProtocolG.
 */
public class CCoderG extends JsonProtocolCoder<CProtocolG> {
}
