package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of DlProtocolE.
 */
public class DlCoderE extends JsonProtocolCoder<DlProtocolE> {
}
