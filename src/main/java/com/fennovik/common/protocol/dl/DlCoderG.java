package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of DlProtocolG.
 */
public class DlCoderG extends JsonProtocolCoder<DlProtocolG> {
}
