package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of DlProtocolI.
 */
public class DlCoderI extends JsonProtocolCoder<DlProtocolI> {
}
