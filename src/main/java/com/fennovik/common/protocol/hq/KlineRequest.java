/*
 * Holds a K-line request that KlineCoder carries as JSON. It sends the req_ fields, and the reply
 * fills resp_wCount, the two price columns, resp_sPszCode and resp_wKXDataCount.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * K-line series of one stock.
 */
public class KlineRequest extends AProtocol {
	public short req_wMarketID;
	public String req_sPszCode;
	public int req_dwKXDate;
	public short req_wKXType;
	public short req_wKXCount;
	public int req_dwKXTime;
	public int resp_wCount;
	public int[] resp_nZgcj_s;
	public String resp_sPszCode;
	public int[] resp_nZdcj_s;
	public int resp_wKXDataCount;

	public KlineRequest(String tag, int version) {
		super(tag, (short) 1, (short) 11, version, false, false);
		isJson = true;
		subFunUrl = "/api/quote/kline";
	}
}
