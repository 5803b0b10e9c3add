package com.fennovik.common.protocol.dl;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * Plain JSON coder of DlProtocolC.
 */
public class DlCoderC extends JsonProtocolCoder<DlProtocolC> {
}
