package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of DlProtocolA.
 */
public class DlCoderA extends JsonProtocolCoder<DlProtocolA> {
}
