/*
 * Turns a pinyin search request into request bytes and fills the response fields from the reply
 * buffer. encode writes the type, then the pattern as a fixed 52-wide field, then the market.
 * decode reads one security header and then a counted list of strings.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.common.protocol.coder.EmptyRequestEncoder;

public class PinyinSearchCoder extends AProtocolCoder<PinyinSearchProtocol> {

	@Override
	protected byte[] encode(PinyinSearchProtocol dataObject) {
		EmptyRequestEncoder encoder = new EmptyRequestEncoder();

		encoder.addShort(dataObject.req_wType);
		encoder.addFixedString(dataObject.req_pszPattern, 52);
		encoder.addShort(dataObject.req_wMarketID);

		return encoder.getBytes();
	}

	@Override
	protected void decode(PinyinSearchProtocol dataObject)
			throws ProtocolParserException {
		ByteReader reader = new ByteReader(dataObject.getResponseData());

		dataObject.resp_wMarketID = reader.readShort();
		dataObject.resp_wType = reader.readShort();
		dataObject.resp_pszCode = reader.readFixedString(9);
		dataObject.resp_pszPYCode = reader.readFixedString(9);
		dataObject.resp_pszName = reader.readFixedCharString(26);
		// The record count comes after the header; with a count of 0 the array is empty and no
		// strings are read.
		short count = reader.readShort();
		dataObject.resp_wCount = count;

		dataObject.resp_pData_s = new String[count];
		for (short i = 0; i < count; i++) {
			dataObject.resp_pData_s[i] = reader.readShortLengthString();
		}

	}

}
