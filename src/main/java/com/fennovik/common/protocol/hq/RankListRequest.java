/*
 * Ranking request sent as a binary buffer rather than JSON, with isJson cleared and isBuffer set.
 * Its reply is a set of per-stock columns in the _s arrays, delivered alongside resp_wCount.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/**
 * Ranking list (binary, StockListCoder2); sent without a path, told apart by its function number.
 */
public class RankListRequest extends AProtocol {
	public short req_wMarketID;
	public short req_wType;
	public byte req_bSort;
	public byte req_bDirect;
	/**
	 * req_wFrom and req_wCount are shorts, so neither can go above 32767.
	 */
	public short req_wFrom;
	public short req_wCount;
	public int resp_wCount;
	public short[] resp_wMarketID_s;
	public short[] resp_wType_s;
	public String[] resp_pszCode_s;
	public String[] resp_pszName_s;
	public int[] resp_nZrsp_s;
	public int[] resp_nZhsj_s;
	public int[] resp_nJrkp_s;
	public int[] resp_nZgcj_s;
	public int[] resp_nZdcj_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nCjss_s;
	public int[] resp_nCjje_s;
	public int[] resp_nJj_s;
	public int[] resp_nCcl_s;
	public int[] resp_nCc_s;
	public int[] resp_nXl_s;
	public int[] resp_nHsj_s;
	public int[] resp_nBjg1_s;
	public int[] resp_nSjg1_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdf_s;
	public int[] resp_nZf_s;
	public int[] resp_nZl_s;
	public int[] resp_nWb_s;
	public int[] resp_nLb_s;
	public int[] resp_n5Min_s;
	public byte[] resp_bSuspended_s;
	public int[] resp_nHsl_s;
	public int[] resp_nSyl_s;
	public int[] resp_nBP_s;
	public int[] resp_nSP_s;

	public RankListRequest(String tag, int version) {
		// Unlike the JSON quote requests here, the first flag passed to super is true. The same
		// flag appears in StockRankProtocol, the other binary request.
		super(tag, (short) 1, (short) 3, version, true, false);
		isJson = false;
		isBuffer = true;
		subFunUrl = "/api/quote/rankList";
	}
}
