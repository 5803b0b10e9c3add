package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;

/** Reply columns of a sector ranking (HQBK) as HQCacheUtil keeps them: one entry per sector. */
public class HQBKProtocol extends AProtocol {
	public int resp_wCount;
	public String[] resp_pszBKName_s;
	public int[] resp_nBKzdf_s;
	public String[] resp_nLZStockName_s;
	public int[] resp_nFirstPrice_s;
	public int[] resp_nFirstZdf_s;

	public HQBKProtocol(String tag, boolean flag) {
		super(tag, flag);
	}
}
