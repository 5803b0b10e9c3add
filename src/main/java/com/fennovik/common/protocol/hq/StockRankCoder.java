/*
 * Encodes a stock ranking request and parses the ranked records from the reply, with the
 * protocol's version number deciding which optional fields appear on the wire in both directions.
 * encode writes market, type, sort field, direction, start and count, and adds the block code from
 * version 3 on. decode reads a record count and allocates every per-record array at that size. It
 * then reads each record's fields in a fixed order, adding extra groups as the version rises, and
 * reads a total count at the end from version 5 on.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.common.protocol.coder.ByteReader;
import com.fennovik.common.protocol.coder.EmptyRequestEncoder;

public class StockRankCoder extends AProtocolCoder<StockRankProtocol> {

	@Override
	protected byte[] encode(StockRankProtocol dataObject) {
		EmptyRequestEncoder encoder = new EmptyRequestEncoder();

		encoder.addShort(dataObject.req_wMarketID);
		encoder.addShort(dataObject.req_wType);
		encoder.addByte(dataObject.req_bSort);
		encoder.addByte(dataObject.req_bDirect);
		encoder.addShort(dataObject.req_wFrom);
		encoder.addShort(dataObject.req_wCount);

		// The same getVersion value gates both encode and decode, so the request and the parsed
		// layout must agree on it; below 3 the block code is left out entirely.
		int datasum = dataObject.getVersion();
		if (datasum >= 3) { // 板块代码
			encoder.addString(dataObject.req_pszBKCode, false);
		}

		return encoder.getBytes();
	}

	@Override
	protected void decode(StockRankProtocol dataObject)
			throws ProtocolParserException {
		ByteReader reader = new ByteReader(dataObject.getResponseData());

		short count = reader.readShort();
		dataObject.resp_wCount = count;

		int dataversion = dataObject.getVersion(); // 排名数据版本号

		// Every array is created whatever the version, so fields that a lower version never reads
		// stay 0 or null instead of leaving the array unset.
		dataObject.resp_wMarketID_s = new short[count];
		dataObject.resp_wType_s = new short[count];
		dataObject.resp_pszCode_s = new String[count];
		dataObject.resp_pszName_s = new String[count];

		dataObject.resp_nZrsp_s = new int[count];
		dataObject.resp_nZhsj_s = new int[count];
		dataObject.resp_nJrkp_s = new int[count];
		dataObject.resp_nZgcj_s = new int[count];
		dataObject.resp_nZdcj_s = new int[count];

		dataObject.resp_nZjcj_s = new int[count];
		dataObject.resp_nCjss_s = new int[count];
		dataObject.resp_nCjje_s = new int[count];
		dataObject.resp_nCcl_s = new int[count];
		dataObject.resp_nHsj_s = new int[count];

		dataObject.resp_nBjg1_s = new int[count];
		dataObject.resp_nSjg1_s = new int[count];
		dataObject.resp_nZd_s = new int[count];
		dataObject.resp_nZdf_s = new int[count];
		dataObject.resp_nZf_s = new int[count];
		dataObject.resp_nZl_s = new int[count];

		dataObject.resp_nWb_s = new int[count];
		dataObject.resp_nLb_s = new int[count];
		dataObject.resp_n5Min_s = new int[count];
		dataObject.resp_bSuspended_s = new byte[count];

		dataObject.resp_nHsl_s = new int[count];
		dataObject.resp_nSyl_s = new int[count];
		dataObject.resp_nReserved_s = new int[count];

		dataObject.resp_nBP_s = new int[count]; // 买盘
		dataObject.resp_nSP_s = new int[count]; // 卖盘

		dataObject.resp_sLinkFlag_s = new String[count]; // 标识位

		dataObject.resp_dwsampleNum_s = new int[count];
		dataObject.resp_nsampleAvgPrice_s = new int[count];
		dataObject.resp_navgStock_s = new int[count];
		dataObject.resp_nmarketValue_s = new int[count];
		dataObject.resp_nzb_s = new int[count];
		dataObject.resp_slevelFlag_s = new String[count];

		// Reads are strictly sequential, so the order below must match the server layout byte for
		// byte; a skipped or reordered read shifts every later field and record.
		for (int i = 0; i < count; i++) {
			dataObject.resp_wMarketID_s[i] = reader.readShort();
			dataObject.resp_wType_s[i] = reader.readShort();
			dataObject.resp_pszCode_s[i] = reader.readFixedString(9);
			dataObject.resp_pszName_s[i] = reader.readFixedCharString(26);

			dataObject.resp_nZrsp_s[i] = reader.readInt();
			dataObject.resp_nZhsj_s[i] = reader.readInt();
			dataObject.resp_nJrkp_s[i] = reader.readInt();
			dataObject.resp_nZgcj_s[i] = reader.readInt();
			dataObject.resp_nZdcj_s[i] = reader.readInt();

			dataObject.resp_nZjcj_s[i] = reader.readInt();
			dataObject.resp_nCjss_s[i] = reader.readInt();
			dataObject.resp_nCjje_s[i] = reader.readInt();
			dataObject.resp_nCcl_s[i] = reader.readInt();
			dataObject.resp_nHsj_s[i] = reader.readInt();

			dataObject.resp_nBjg1_s[i] = reader.readInt();
			dataObject.resp_nSjg1_s[i] = reader.readInt();
			dataObject.resp_nZd_s[i] = reader.readInt();
			dataObject.resp_nZdf_s[i] = reader.readInt();
			dataObject.resp_nZf_s[i] = reader.readInt();
			dataObject.resp_nZl_s[i] = reader.readInt();

			dataObject.resp_nWb_s[i] = reader.readInt();
			dataObject.resp_nLb_s[i] = reader.readInt();
			dataObject.resp_n5Min_s[i] = reader.readInt();
			dataObject.resp_bSuspended_s[i] = reader.readByte();

			// Version checks are cumulative: at version 2, for example, each record reads the
			// three ints here and then the two below, while the link flag and the version 4 fields
			// stay null or 0.
			if (dataversion >= 1) {
				dataObject.resp_nHsl_s[i] = reader.readInt();
				dataObject.resp_nSyl_s[i] = reader.readInt();
				dataObject.resp_nReserved_s[i] = reader.readInt();
			}

			if (dataversion >= 2) {
				dataObject.resp_nBP_s[i] = reader.readInt(); // 买盘
				dataObject.resp_nSP_s[i] = reader.readInt(); // 卖盘
			}

			// The flag is length-prefixed, so from version 3 on records no longer have a fixed
			// size.
			if (dataversion >= 3) { // 标识位
				dataObject.resp_sLinkFlag_s[i] = reader.readLengthString();
			}

			if(dataversion >= 4){
				dataObject.resp_dwsampleNum_s[i]=reader.readInt();
				dataObject.resp_nsampleAvgPrice_s[i]=reader.readInt();
				dataObject.resp_navgStock_s[i]=reader.readInt();
				dataObject.resp_nmarketValue_s[i]=reader.readInt();
				dataObject.resp_nzb_s[i]=reader.readInt();
				dataObject.resp_slevelFlag_s[i]=reader.readLengthString();
			}
		}

		// The total count is read once after all records, not per record; at version 4 or lower
		// resp_totalCount is not assigned here.
		if (dataversion >= 5) {
			dataObject.resp_totalCount = reader.readShort();// 排名总条数
		}

	}
}
