package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/** Reply columns of a quote list (HQPX) as HQCacheUtil keeps them: one entry per stock. */
public class HQPXProtocol extends AProtocol {
	public int resp_wCount;
	public String[] resp_pszName_s;
	public String[] resp_pszCode_s;
	public int[] resp_nZrsp_s;
	public int[] resp_nZjcj_s;
	public int[] resp_nZd_s;
	public int[] resp_nZdf_s;
	public int[] resp_nHsl_s;
	public int[] resp_n5Min_s;
	public int[] resp_nZf_s;
	public int[] resp_nLb_s;

	public HQPXProtocol(String tag, boolean flag) {
		super(tag, flag);
	}
}
