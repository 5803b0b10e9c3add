package com.fennovik.common.protocol.hq.zxjt;

import com.fennovik.common.protocol.JsonProtocolCoder;

/**
 * PortfolioRequest travels as plain JSON (request: its req_* fields; reply: its resp_* fields).
 */
public class PortfolioCoder extends JsonProtocolCoder<PortfolioRequest> {
}
