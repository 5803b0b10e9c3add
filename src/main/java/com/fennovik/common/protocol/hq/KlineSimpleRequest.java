/*
 * Holds a K-line request that KlineSimpleCoder carries as JSON. It sends a subset of
 * KlineRequest's req_ fields with no req_dwKXTime, and the reply fills per-bar _s columns plus
 * resp_nZrsp and resp_wKXDataCount.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * K-line series without a start time (sent without a path, told apart by its function number).
 */
public class KlineSimpleRequest extends AProtocol {
	public short req_wMarketID;
	public String req_sPszCode;
	public int req_dwKXDate;
	public short req_wKXType;
	/**
	 * This is a short, so no more than 32767 bars can be asked for.
	 */
	public short req_wKXCount;
	public int[] resp_nMA1_s;
	public int[] resp_nMA2_s;
	public int[] resp_nMA3_s;
	public int[] resp_nMA4_s;
	public int[] resp_nMA5_s;
	public int[] resp_dwTime_s;
	public int[] resp_nOpen_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nClose_s;
	public int[] resp_nZdf_s;
	public int[] resp_nCjje_s;
	public int[] resp_nYClose_s;
	public int resp_nZrsp;
	public int[] resp_nCjss_s;
	public int[] resp_nTech1_s;
	public int[] resp_nTech2_s;
	public int[] resp_nTech3_s;
	public int resp_wKXDataCount;

	public KlineSimpleRequest(String tag, int version) {
		super(tag, (short) 1, (short) 13, version, false, false);
		isJson = true;
		subFunUrl = "/api/quote/klineSimple";
	}
}
