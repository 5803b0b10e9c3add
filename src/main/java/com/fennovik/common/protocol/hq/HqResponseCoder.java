package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.JsonProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

/**
 * Index list as plain JSON: the resp_* columns, and the underlyings' text columns under their own
 * names (stock_name, stock_code, stock_market, cur_price, change_percent, change_value).
 */
public class HqResponseCoder extends JsonProtocolCoder<HqProtocolResponse> {

	@Override
	protected void decode(HqProtocolResponse p) throws ProtocolParserException {
		super.decode(p);
		fillColumns(p, "stock_name", "stock_code", "stock_market", "cur_price", "change_percent", "change_value");
	}
}
